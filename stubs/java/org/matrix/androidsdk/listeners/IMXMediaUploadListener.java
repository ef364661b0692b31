/*
 * Stand-in for the Matrix Android SDK's IMXMediaUploadListener (not served): what a media upload reports.
 */
package org.matrix.androidsdk.listeners;

public interface IMXMediaUploadListener {
    class UploadStats {
        public int mProgress;
        public int mUploadedSize;
        public int mFileSize;
        public int mEstimatedRemainingTime = -1;
    }

    void onUploadProgress(String uploadId, UploadStats stats);

    void onUploadCancel(String uploadId);

    void onUploadError(String uploadId, int serverResponseCode, String serverErrorMessage);

    void onUploadComplete(String uploadId, String contentUri);
}
