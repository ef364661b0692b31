/*
 * Stand-in for the Matrix Android SDK's MXMediaUploadListener (not served): an IMXMediaUploadListener that ignores everything.
 */
package org.matrix.androidsdk.listeners;

public class MXMediaUploadListener implements IMXMediaUploadListener {
    @Override
    public void onUploadProgress(String uploadId, UploadStats stats) {
    }

    @Override
    public void onUploadCancel(String uploadId) {
    }

    @Override
    public void onUploadError(String uploadId, int serverResponseCode, String serverErrorMessage) {
    }

    @Override
    public void onUploadComplete(String uploadId, String contentUri) {
    }
}
