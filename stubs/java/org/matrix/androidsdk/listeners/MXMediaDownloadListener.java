/*
 * Stand-in for the Matrix Android SDK's MXMediaDownloadListener (not served): an IMXMediaDownloadListener that ignores everything.
 */
package org.matrix.androidsdk.listeners;

import com.google.gson.JsonElement;

public class MXMediaDownloadListener implements IMXMediaDownloadListener {
    @Override
    public void onDownloadProgress(String downloadId, DownloadStats stats) {
    }

    @Override
    public void onDownloadComplete(String downloadId) {
    }

    @Override
    public void onDownloadError(String downloadId, JsonElement jsonElement) {
    }

    @Override
    public void onDownloadCancel(String downloadId) {
    }
}
