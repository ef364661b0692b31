/*
 * Stand-in for the Matrix Android SDK's ImageMessage (not served): an m.image message: the picture's content URI and size.
 */
package org.matrix.androidsdk.rest.model;

public class ImageMessage extends Message {
    public static class ImageInfo {
        public Integer w;
        public Integer h;
        public String mimetype;
        public Long size;
    }

    public String url;
    public ImageInfo info;
    public EncryptedFileInfo file;

    public String getUrl() {
        return url;
    }

    public String getMimeType() {
        return info != null && info.mimetype != null ? info.mimetype : "image/jpeg";
    }
}
