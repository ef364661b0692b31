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
}
