/*
 * Stand-in for the Matrix Android SDK's MyUser (not served): the session's own user.
 */
package org.matrix.androidsdk.data;

public class MyUser {
    public String user_id;
    /** Null while the user has set no display name. */
    public String displayname;

    public MyUser(String userId, String displayname) {
        this.user_id = userId;
        this.displayname = displayname;
    }
}
