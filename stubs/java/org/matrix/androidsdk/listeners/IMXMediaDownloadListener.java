/*
 * Stand-in for the Matrix Android SDK's IMXMediaDownloadListener (not served): what a media download reports.
 */
package org.matrix.androidsdk.listeners;

import com.google.gson.JsonElement;

public interface IMXMediaDownloadListener {
    class DownloadStats {
        public int mProgress;
        public int mDownloadedSize;
        public int mFileSize;
        public int mEstimatedRemainingTime = -1;
    }

    void onDownloadProgress(String downloadId, DownloadStats stats);

    void onDownloadComplete(String downloadId);

    void onDownloadError(String downloadId, JsonElement jsonElement);

    void onDownloadCancel(String downloadId);
}
