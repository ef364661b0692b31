/*
 * Stand-in for the Matrix Android SDK's Message (not served): the content of an m.room.message
 * event.
 */
package org.matrix.androidsdk.rest.model;

public class Message {
    public static final String MSGTYPE_TEXT = "m.text";
    public static final String MSGTYPE_IMAGE = "m.image";
    public static final String MSGTYPE_AUDIO = "m.audio";
    public static final String MSGTYPE_VIDEO = "m.video";
    public static final String MSGTYPE_FILE = "m.file";

    public String msgtype;
    public String body;
    /** The user ids a message mentions ("@all" for everyone). */
    public java.util.List<String> idlist;
    /** Bits that mark how a client treats the body (1: it names stocks). */
    public int flag;
    /** The user a message is sent on behalf of. */
    public ProxyFor proxy_for;

    public static class ProxyFor {
        public String user_id;
        public String display_name;
    }
}
