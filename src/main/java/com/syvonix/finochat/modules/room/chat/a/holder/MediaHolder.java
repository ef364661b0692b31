package com.syvonix.finochat.modules.room.chat.a.holder;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syvonix.finochat.R;
import com.google.gson.JsonElement;

import java.util.Locale;

import org.matrix.androidsdk.listeners.IMXMediaDownloadListener.DownloadStats;
import org.matrix.androidsdk.listeners.IMXMediaUploadListener.UploadStats;
import org.matrix.androidsdk.listeners.MXMediaDownloadListener;
import org.matrix.androidsdk.listeners.MXMediaUploadListener;
import org.matrix.androidsdk.rest.model.Event;
import org.matrix.androidsdk.rest.model.MatrixError;
import org.matrix.androidsdk.util.JsonUtils;
import org.matrix.androidsdk.util.Log;

/**
 * 界面上progress样式
 */
public class MediaHolder extends BubbleHolder {

    protected ProgressBar progressBar;
    protected TextView sizeText;
    protected ImageView cancelButton;
    protected View progressLayout;

    protected MediaHolder(View itemView) {
        super(itemView);
        progressLayout = itemView.findViewById(R.id.progress);
        progressBar = itemView.findViewById(R.id.progress_bar);
        sizeText = itemView.findViewById(R.id.msg_progress_text);
        cancelButton = itemView.findViewById(R.id.iv_close);
    }

    /**
     * Negative gives an empty string and 0 or 1 gives "< 1s". Under a minute gives e.g. "42 s",
     * and under an hour 125 gives "2m 5s". From an hour on, DateUtils is used, e.g. 3725 gives
     * "1:02:05". Locale.ENGLISH keeps the digits ASCII.
     */
    private static String formatDuration(Context context, int secondsLeft) {
        String text = "";
        if (secondsLeft < 0) {
            // Ignore
        } else if (secondsLeft <= 1) {
            text = "< 1s";
        } else if (secondsLeft < 60) {
            text = String.format(Locale.ENGLISH, "%d s", secondsLeft);
        } else if (secondsLeft < 3600) {
            text = String.format(Locale.ENGLISH, "%1$dm %2$ds", secondsLeft / 60, secondsLeft % 60);
        } else {
            text = DateUtils.formatElapsedTime(secondsLeft);
        }
        return text;
    }

    /**
     * The size pair appears only when fileSize > 0. The remaining time is wrapped in parentheses
     * after the sizes, or stands alone when there are none. If both are zero or less, the result
     * is empty.
     */
    private static String formatProgress(Context context, int downloadedSize, int fileSize, int setDownloadLeftTime) {
        String text = "";
        if (fileSize > 0) {
            text += Formatter.formatShortFileSize(context, downloadedSize);
            text += " / ";
            text += Formatter.formatShortFileSize(context, fileSize);
        }
        if (setDownloadLeftTime > 0) {
            if (!TextUtils.isEmpty(text)) {
                text += " (" + formatDuration(context, setDownloadLeftTime) + ")";
            } else {
                text += formatDuration(context, setDownloadLeftTime);
            }
        }
        return text;
    }

    private static String formatDownloadStats(Context context, DownloadStats downloadStats) {
        return formatProgress(context, downloadStats.mDownloadedSize, downloadStats.mFileSize, downloadStats.mEstimatedRemainingTime);
    }

    private static String formatUploadStats(Context context, UploadStats uploadStats) {
        return formatProgress(context, uploadStats.mUploadedSize, uploadStats.mFileSize, uploadStats.mEstimatedRemainingTime);
    }

    private void onCancelDownloadClicked(Event event, View view) {
        if (listener != null) {
            // Without a listener the cancel tap does nothing.
            listener.onEventAction(adapter, event, "", R.id.cancel_download, getAdapterPosition());
        }
    }

    private void onCancelUploadClicked(Event event, View view) {
        if (listener != null) {
            listener.onEventAction(adapter, event, "", R.id.cancel_upload, getAdapterPosition());
        }
    }

    /**
     * Tags the progress layout with the upload id. Listener callbacks compare against this tag, so
     * a recycled holder ignores callbacks for uploads it no longer shows. A listener is registered
     * only when the cache already has stats for the id.
     */
    protected void startUpload(Event event, String uploadId) {
        progressLayout.setTag(uploadId);

        if (!event.isSending()) {
            progressLayout.setVisibility(View.GONE);
            onSendStateChanged(event, event.isUndeliverable());
            return;
        }

        UploadStats stats = mediaCache.getStatsForUploadId(uploadId);
        if (stats != null) {
            mediaCache.addUploadListener(uploadId, new MXMediaUploadListener() {
                // An empty or null message skips the toast. The send state is still reported as
                // failed and the progress is hidden.
                private void showUploadError(String error) {
                    if (!TextUtils.isEmpty(error)) {
                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    }
                    onSendStateChanged(event, true);
                    progressLayout.setVisibility(View.GONE);
                }

                @Override
                public void onUploadCancel(String upId) {
                    if (TextUtils.equals((String) progressLayout.getTag(), upId)) {
                        showUploadError(null);
                    }
                }

                @Override
                public void onUploadComplete(String upId, String contentUri) {
                    if (TextUtils.equals((String) progressLayout.getTag(), upId)) {
                        progressLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onUploadError(String upId, int serverReponseCode, String serverErrorMessage) {
                    if (TextUtils.equals((String) progressLayout.getTag(), upId)) {
                        showUploadError(serverErrorMessage);
                    }
                }

                @Override
                public void onUploadProgress(String anUploadId, UploadStats uploadStats) {
                    if (TextUtils.equals((String) progressLayout.getTag(), anUploadId)) {
                        MediaHolder.this.onUploadProgress(event, uploadStats);
                    }
                }
            });
        }
        onSendStateChanged(event, false);
        // Null stats hide the progress layout.
        onUploadProgress(event, stats);
    }

    /**
     * Null stats hide the layout. The cancel listener is reattached on every update, so it always
     * carries this event.
     */
    protected void onDownloadProgress(Event event, DownloadStats downloadStats) {
        if (downloadStats != null) {
            progressLayout.setVisibility(View.VISIBLE);

            if (sizeText != null) {
                sizeText.setText(formatDownloadStats(context, downloadStats));
            }

            Log.d("ProgressViewHolder", "refreshDownloadViews  : " + downloadStats.toString());

            // display the latest
            if (progressBar != null) {
                progressBar.setProgress(downloadStats.mProgress);
            }
            if (cancelButton != null) {
                cancelButton.setOnClickListener(v -> onCancelDownloadClicked(event, v));
            }
        } else {
            progressLayout.setVisibility(View.GONE);
        }
    }

    protected void onUploadProgress(Event event, UploadStats uploadStats) {
        if (uploadStats != null) {
            progressLayout.setVisibility(View.VISIBLE);

            if (progressBar != null) {
                progressBar.setProgress(uploadStats.mProgress);
            }
            if (sizeText != null) {
                sizeText.setText(formatUploadStats(context, uploadStats));
            }
            if (cancelButton != null) {
                cancelButton.setOnClickListener(v -> onCancelUploadClicked(event, v));
            }

            Log.d("ProgressViewHolder", "refreshUploadViews  : " + uploadStats.toString());
        } else {
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hook for subclasses; the base does nothing. It receives true when an upload fails or is
     * cancelled, and false otherwise.
     */
    protected void onSendStateChanged(Event event, boolean summaryViewIsVisible) {
    }

    protected boolean isMediaCached(String url, String mimeType) {
        return mediaCache.mediaCacheFile(url, mimeType) != null;
    }

    /**
     * A negative progress value means no download is running for this url. The id is then nulled,
     * so the tag matches none of the old listeners' ids and the layout is hidden.
     */
    protected void startDownload(Event event, String url) {
        String downlodId = mediaCache.downloadIdFromUrl(url);
        if (mediaCache.getProgressValueForDownloadId(downlodId) < 0) {
            downlodId = null;
        }
        progressLayout.setTag(downlodId);
        if (downlodId != null) {
            progressLayout.setVisibility(View.VISIBLE);
            mediaCache.addDownloadListener(downlodId, new MXMediaDownloadListener() {
                @Override
                public void onDownloadCancel(String downloadId) {
                    if (TextUtils.equals(downloadId, (String) progressLayout.getTag())) {
                        progressLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onDownloadComplete(String downloadId) {
                    if (TextUtils.equals(downloadId, (String) progressLayout.getTag())) {
                        progressLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onDownloadError(String downloadId, JsonElement jsonElement) {
                    if (TextUtils.equals(downloadId, (String) progressLayout.getTag())) {
                        MatrixError matrixError = null;

                        try {
                            matrixError = JsonUtils.toMatrixError(jsonElement);
                        } catch (Exception e) {
                            Log.e("ProgressViewHolder", "Cannot cast to Matrix error " + e.getLocalizedMessage());
                        }

                        progressLayout.setVisibility(View.GONE);

                        // A supported Matrix error shows its localized text, otherwise the raw
                        // JSON is shown. If there is neither, the layout is hidden silently.
                        if ((null != matrixError) && matrixError.isSupportedErrorCode()) {
                            Toast.makeText(context, matrixError.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        } else if (null != jsonElement) {
                            Toast.makeText(context, jsonElement.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onDownloadProgress(String dlId, DownloadStats downloadStats) {
                    if (TextUtils.equals(dlId, (String) progressLayout.getTag())) {
                        MediaHolder.this.onDownloadProgress(event, downloadStats);
                    }
                }
            });

            // Shows the current stats at once instead of waiting for the next progress callback.
            onDownloadProgress(event, mediaCache.getStatsForDownloadId(downlodId));
        } else {
            progressLayout.setVisibility(View.GONE);
        }
    }
}
