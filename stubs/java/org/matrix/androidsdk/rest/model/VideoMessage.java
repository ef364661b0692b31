/*
 * Stand-in for the Matrix Android SDK's VideoMessage (not served): an m.video message: the video's and its thumbnail's content URIs.
 */
package org.matrix.androidsdk.rest.model;

public class VideoMessage extends Message {
    public static class VideoInfo {
        public Integer w;
        public Integer h;
        public String mimetype;
        public Long size;
        public String thumbnail_url;
    }

    public String url;
    public VideoInfo info;
    public EncryptedFileInfo file;

    public String getUrl() {
        return url;
    }

    public String getThumbnailUrl() {
        return info != null ? info.thumbnail_url : null;
    }

    public String getVideoMimeType() {
        return info != null && info.mimetype != null ? info.mimetype : "video/mp4";
    }
}
