/*
 * Binds a voice-message bubble and drives its playback UI through a player shared via the adapter.
 * bind downloads the audio into the media cache when it is neither cached nor already downloading.
 * It reads the clip length to size the progress bar and show the duration, and reattaches this
 * holder as listener when the cached file is the player's current file. onClick pauses, resumes or
 * starts playback, or waits for the pending download and then plays. The player then calls
 * onStart, onProgress and onStop, which swap the play and pause icons, the bubble's selected state
 * and the bar.
 */
package com.syvonix.finochat.modules.room.chat.a.holder;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvonix.finochat.R;
import com.syvonix.finochat.extensions.AudioDurationUtils;
import com.syvonix.finochat.extensions.DimenUtils;
import com.syvonix.finochat.modules.room.chat.helper.AudioPlayService;
import com.syvonix.finochat.storage.event.EventReadCache;
import com.syvonix.finochat.storage.event.EventReadStore;

import java.io.File;

import org.matrix.androidsdk.adapters.MessageRow;
import org.matrix.androidsdk.listeners.MXMediaDownloadListener;
import org.matrix.androidsdk.rest.model.AudioMessage;
import org.matrix.androidsdk.util.JsonUtils;

/**
 * Implements the player's listener so the holder can be registered with setListener or passed to
 * play.
 */
public class AudioHolder extends BubbleHolder implements AudioPlayService.PlaybackListener {
    private ImageView playIcon;
    private ProgressBar progressBar;
    private TextView durationView;
    private ImageView newIndicator;

    /**
     * Chosen on each bind: blue icons for own messages, white icons for others.
     */
    private int playIconRes;
    private int pauseIconRes;

    /**
     * Taken from the adapter's mediaManager on each bind, so all audio rows share one player.
     */
    private AudioPlayService audioPlayer;
    private EventReadStore audioStore;
    /**
     * Formatted clip length saved by loadDuration and restored by onStop, because onProgress
     * overwrites the duration text while playing.
     */
    private String durationText;

    AudioHolder(View itemView) {
        super(itemView);
        playIcon = itemView.findViewById(R.id.ic_play);
        progressBar = itemView.findViewById(R.id.progress_bar);
        durationView = itemView.findViewById(R.id.msg_duration);
        newIndicator = itemView.findViewById(R.id.dot);
    }

    /**
     * The three reset methods are identical; each playback event gets its own, and all run through
     * post on the bar.
     */
    private void resetProgressOnStop() {
        progressBar.setProgress(0);
    }

    private void resetProgressOnPlay() {
        progressBar.setProgress(0);
    }

    private void resetProgressOnPause() {
        progressBar.setProgress(0);
    }

    private void syncProgress() {
        progressBar.setProgress(audioPlayer.getProgress());
    }

    // Bar width grows with the clip length, capped at 30 seconds.
    private void updateProgressWidth(long duration) {
        // For example, 15,000 ms gives 15000 / 300 = 50 percent, so the bar is 70dp plus half of
        // the screen width minus 270dp. Anything over 30,000 ms gives 100.
        int levelPercent = duration > 30000 ? 100 : (int) duration / 300;
        int minWidth = DimenUtils.dpToPx(context, 70);
        int progressWidth =
                levelPercent * (DimenUtils.getScreenWidth(context) - DimenUtils.dpToPx(context, 200) - minWidth) / 100
                        + minWidth;
        progressBar.getLayoutParams().width = progressWidth;
        progressBar.requestLayout();
    }

    private void loadDuration(File audioFile) {
        // Reads the length from the file on disk, so this is only called once the file is in the
        // cache.
        long duration = AudioDurationUtils.getAudioFileDuration(audioFile.getAbsolutePath());
        durationText = AudioDurationUtils.formatDuration(duration);
        durationView.setText(durationText);
        updateProgressWidth(duration);
    }

    private void updateProgress(int progress, int duration) {
        progressBar.setProgress(progress);
        // Shows the duration value reported by the player rather than the cached durationText.
        durationView.setText(AudioDurationUtils.formatDuration(duration));
    }

    private void hideNewIndicator(MessageRow row) {
        // Own messages never carry the new dot, and the visibility check means markEventRead runs
        // only while the dot is showing.
        if (!isOwnMessage() && (newIndicator.getVisibility() == View.VISIBLE)) {
            newIndicator.setVisibility(View.GONE);
            audioStore.markEventRead(row.getEvent().eventId);
        }
    }

    @Override
    public void onProgress(int progress, int duration, int remaining) {
        // Player callbacks are posted onto the bar's message queue so the widgets are updated on
        // the UI thread.
        progressBar.post(() -> updateProgress(progress, duration));
    }

    @Override
    public void bind(MessageRow row) {
        super.bind(row);
        durationView.setTextColor(ContextCompat.getColor(context,
                isOwnMessage() ? R.color.color_ffffff : R.color.color_a9a9a9));
        playIconRes = isOwnMessage() ? R.drawable.play_blue : R.drawable.play_white;
        pauseIconRes = isOwnMessage() ? R.drawable.pause_blue : R.drawable.pause_white;
        audioPlayer = adapter.mediaManager;
        audioStore = EventReadCache.INSTANCE;
        // The unread dot is managed only for others' messages, using the read store keyed by event
        // id.
        if (!isOwnMessage()) {
            boolean isRead = audioStore.isEventRead(row.getEvent().eventId);
            newIndicator.setVisibility(isRead ? View.GONE : View.VISIBLE);
        }

        final AudioMessage audioMessage = JsonUtils.toAudioMessage(row.getEvent().getContent());
        File file = mediaCache.mediaCacheFile(audioMessage.url, audioMessage.getMimeType());
        String downloadId = mediaCache.downloadIdFromUrl(audioMessage.url);
        // A negative progress value means the cache knows no running download for this URL;
        // otherwise the download id marks one in progress.
        String progressKey = mediaCache.getProgressValueForDownloadId(downloadId) < 0
                ? null : downloadId;
        boolean isDownloaded = file != null;

        // Start the download only if the file is neither cached nor already downloading.
        if (!isDownloaded && progressKey == null) {
            String id = mediaCache.downloadMedia(context, session.getHomeServerConfig(),
                    audioMessage.url, audioMessage.getMimeType(), audioMessage.file);
            // The tag records which download this holder waits for. If the holder is rebound to
            // another row, the tag changes and the old listener ignores the completion.
            progressBar.setTag(id);
            mediaCache.addDownloadListener(id, new MXMediaDownloadListener() {
                @Override
                public void onDownloadComplete(String downloadId) {
                    if (downloadId.equals(progressBar.getTag())) {
                        File audioFile = mediaCache.mediaCacheFile(audioMessage.url,
                                audioMessage.getMimeType());
                        loadDuration(audioFile);
                    }
                }
            });
        }

        // Cached files get their duration and bar width right away; otherwise this happens when
        // the download completes.
        if (isDownloaded) loadDuration(file);

        // Only the row whose file is the player's current file reattaches as listener and shows
        // the live state. Any other row shows the idle play icon and a reset bar.
        if (isDownloaded && audioPlayer.isCurrentFile(file.getAbsolutePath())) {
            audioPlayer.setListener(this);
            playIcon.setImageResource(audioPlayer.isPlaying() ? pauseIconRes : playIconRes);
            getBubbleView().setSelected(audioPlayer.isPlaying());
            progressBar.post(this::syncProgress);
        } else {
            audioPlayer.removeListener(this);
            playIcon.setImageResource(playIconRes);
            getBubbleView().setSelected(false);
            progressBar.post(this::resetProgressOnPause);
        }
    }

    @Override
    protected void onClick(MessageRow row) {
        final AudioMessage audioMessage = JsonUtils.toAudioMessage(row.getEvent().getContent());

        File cacheFile = mediaCache.mediaCacheFile(audioMessage.url, audioMessage.getMimeType());
        if (cacheFile != null) {
            // A tap on the playing clip pauses it and a tap on a paused one resumes it. A
            // different cached clip is started with this holder as its listener.
            if (audioPlayer.isCurrentFile(cacheFile.getAbsolutePath())) {
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                    playIcon.setImageResource(playIconRes);
                } else {
                    audioPlayer.resume();
                    playIcon.setImageResource(pauseIconRes);
                }
            } else {
                adapter.mediaManager.play(cacheFile.getAbsolutePath(), this);
                hideNewIndicator(row);
            }
        } else {
            // Play as soon as the pending download finishes.
            String id = mediaCache.downloadIdFromUrl(audioMessage.url);
            // The id is derived from the URL, so it matches the download started in bind or one
            // already running for that URL.
            progressBar.setTag(id);
            mediaCache.addDownloadListener(id, new MXMediaDownloadListener() {
                @Override
                public void onDownloadComplete(String downloadId) {
                    if (downloadId.equals(progressBar.getTag())) {
                        File audioFile = mediaCache.mediaCacheFile(audioMessage.url,
                                audioMessage.getMimeType());
                        audioPlayer.play(audioFile.getAbsolutePath(), AudioHolder.this);
                    }
                }
            });
            // The dot is hidden at the tap, before the download finishes.
            hideNewIndicator(row);
        }
    }

    @Override
    public void onStart() {
        // Playback has started: pause icon, selected bubble, and a zeroed bar until progress
        // arrives.
        playIcon.setImageResource(pauseIconRes);
        getBubbleView().setSelected(true);
        progressBar.post(this::resetProgressOnPlay);
    }

    @Override
    public void onStop() {
        progressBar.post(this::resetProgressOnStop);
        // Restores the clip length that onProgress replaced while playing.
        durationView.setText(durationText);
        playIcon.setImageResource(playIconRes);
        getBubbleView().setSelected(false);
    }
}
