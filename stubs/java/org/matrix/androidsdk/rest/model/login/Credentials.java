/*
 * Stand-in for the Matrix Android SDK's Credentials (not served): what a login returns.
 */
package org.matrix.androidsdk.rest.model.login;

public class Credentials {
    public String userId;
    public String homeServer;
    public String accessToken;
    public String deviceId;
    /** The login gateway's authorization, when the session was handed in by the host. */
    public String authorization;
}
