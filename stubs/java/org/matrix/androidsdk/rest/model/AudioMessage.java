/*
 * Stand-in for the Matrix Android SDK's AudioMessage (not served): an m.audio message: the recording's content URI.
 */
package org.matrix.androidsdk.rest.model;

public class AudioMessage extends FileMessage {
    @Override
    public String getMimeType() {
        return info != null && info.mimetype != null ? info.mimetype : "audio/amr";
    }
}
