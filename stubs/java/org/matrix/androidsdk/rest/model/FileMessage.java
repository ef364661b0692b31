/*
 * Stand-in for the Matrix Android SDK's FileMessage (not served): an m.file message: the file's content URI, size and type.
 */
package org.matrix.androidsdk.rest.model;

public class FileMessage extends Message {
    public static class FileInfo {
        public long size;
        public String mimetype;
    }

    public String url;
    public FileInfo info = new FileInfo();
    public EncryptedFileInfo file;

    public String getUrl() {
        return url;
    }

    public String getMimeType() {
        return info != null && info.mimetype != null ? info.mimetype : "application/octet-stream";
    }
}
