/*
 * Plays local audio files through one reused MediaPlayer and reports start, stop and progress to a
 * single listener. play() first calls stop(), which resets the player and notifies the old
 * listener. It then stores the new listener and path, prepares and starts the file, requests
 * transient focus and starts a timer that polls position every 200 ms. Natural completion, and
 * errors left unhandled, run onPlaybackCompleted, which clears the path, signals stop and cancels
 * the timer. play() sets currentPath, and stop() and completion clear it; isCurrentFile compares
 * against it.
 */
package com.syvonix.finochat.modules.room.chat.helper;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayService implements AudioManager.OnAudioFocusChangeListener {
    private AudioManager audioManager;
    private MediaPlayer player;
    /**
     * Volatile because ProgressTask reads it on the Timer's background thread while the UI side
     * may replace it.
     */
    private volatile PlaybackListener listener;
    private String currentPath;
    /**
     * A new Timer is made on each play(), because a cancelled java.util.Timer cannot schedule
     * tasks again.
     */
    private Timer progressTimer;

    public AudioPlayService(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The player is created once here; the other methods reuse it across files by resetting it
        // instead of releasing it.
        initPlayer();
    }

    /**
     * Runs on natural end and after a playback error; stop() is not called, so the player is not
     * reset here and the next play() resets it.
     */
    private void onPlaybackCompleted(MediaPlayer mp) {
        currentPath = null;
        if (listener != null) {
            listener.onStop();
        }
        progressTimer.cancel();
    }

    /**
     * Returning false leaves the error unhandled, so the completion callback is fired for it.
     */
    private static boolean onPlaybackError(MediaPlayer mp, int what, int extra) {
        Log.e("AudioPlayService", "what:" + what + " extra:" + extra);
        return false;
    }

    private void initPlayer() {
        player = new MediaPlayer();
        // Uses the same stream that requestAudioFocus asks focus for.
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnErrorListener((mp, what, extra) -> {
            return onPlaybackError(mp, what, extra);
        });
        player.setOnCompletionListener(mp -> {
            onPlaybackCompleted(mp);
        });
    }

    public void requestAudioFocus() {
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    public void play(String path, PlaybackListener listener) {
        // Stop current first
        stop();
        this.listener = listener;
        this.currentPath = path;
        try {
            // The caller passes a plain filesystem path; the prefix turns it into a file URI. The
            // reset inside stop() returns the player to the idle state that setDataSource needs.
            player.setDataSource("file://" + currentPath);
            // Blocks the calling thread until the file is ready.
            player.prepare();
            player.start();
            requestAudioFocus();
            if (listener != null) {
                listener.onStart();
            }
            progressTimer = new Timer();
            // First tick runs at once and then every 200 ms; callbacks arrive on the Timer thread,
            // not the main thread.
            progressTimer.schedule(new ProgressTask(), 0, 200);
        } catch (IOException ex) {
            ex.printStackTrace();
            if (null != listener) {
                listener.onStop();
            }
        }
    }

    public boolean isCurrentFile(String path) {
        return Objects.equals(currentPath, path);
    }

    public void abandonAudioFocus() {
        audioManager.abandonAudioFocus(this);
    }

    public void removeListener(PlaybackListener listener) {
        // Identity check, so a caller removing an old listener cannot clear one that a later
        // play() registered.
        if (listener == this.listener) {
            this.listener = null;
        }
    }

    public boolean isPlaying() {
        return null != player && player.isPlaying();
    }

    public int getProgress() {
        // Integer percent, for example 1500 ms played of 6000 ms gives 150000 / 6000 = 25.
        return player.getCurrentPosition() * 100 / player.getDuration();
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            // Focus is given up on pause and requested again in resume().
            abandonAudioFocus();
            player.pause();
        }
    }

    public void resume() {
        player.start();
        requestAudioFocus();
    }

    public void stop() {
        currentPath = null;
        abandonAudioFocus();
        // stop() is only called while playing; reset() below returns the player to idle in any
        // case.
        if (player.isPlaying()) {
            player.stop();
        }
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        player.reset();
        if (listener != null) {
            listener.onStop();
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        Log.d("AudioPlayService", "onAudioFocusChange:" + focusChange);
    }

    private class ProgressTask extends TimerTask {
        @Override
        public void run() {
            int currentPosition = player.getCurrentPosition();
            int duration = player.getDuration();
            if (listener != null) {
                listener.onProgress(currentPosition * 100 / duration, currentPosition, duration);
            }
        }
    }

    public interface PlaybackListener {
        void onProgress(int percent, int current, int duration);

        void onStart();

        void onStop();
    }
}
