/*
 * Records microphone audio into an AMR narrow-band file under the app's cache and reports progress
 * and outcome through a RecordCallback. start() builds a fresh MediaRecorder and output file, then
 * a Timer polls every 300 ms to report elapsed time and a 0–10 loudness level, and stops the
 * recording once maxDuration is reached. stop() compares elapsed time with minDuration to either
 * deliver the file or delete it as too short, while cancel() deletes it silently. The recording
 * flag makes repeated start() calls, and stop() or cancel() calls while idle, do nothing.
 */
package com.syvonix.finochat.modules.room.chat.helper;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class AudioRecorder {
    /**
     * The timer only checks this on its ticks, so a recording can run up to one 300 ms period past
     * the limit.
     */
    private long maxDuration = 60000L;
    private long startTime;
    private MediaRecorder recorder;
    private Timer timer;
    private Context context;
    private RecordCallback callback;
    /**
     * Defaults to 0, so until it is set every stopped recording counts as long enough.
     */
    private long minDuration;
    private boolean recording = false;
    private File outputFile = null;

    public AudioRecorder(Context context) {
        this.context = context;
    }

    public void setMaxDuration(long maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setCallback(RecordCallback callback) {
        this.callback = callback;
    }

    public void setMinDuration(long minDuration) {
        this.minDuration = minDuration;
    }

    private void setupRecorder() {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOnErrorListener(this::onRecordError);
    }

    /**
     * Clears recording first, so later stop() or cancel() calls return early instead of touching
     * the released recorder.
     */
    private void onRecordError(MediaRecorder mr, int what, int extra) {
        stopTimer();
        recording = false;
        outputFile = null;

        if (callback != null) {
            callback.onRecordFailed();
        }
        stopRecorder();
    }

    /**
     * stop() throws when no audio has arrived yet (a press released at once) or after an error;
     * the recorder is released either way.
     */
    private void stopRecorder() {
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        recorder.release();
        recorder = null;
    }

    public void start() {
        if (recording) {
            return;
        }

        outputFile = createOutputFile();

        setupRecorder();
        recorder.setOutputFile(outputFile.getAbsolutePath());
        try {
            recorder.prepare();
            recorder.start();

            // Only set once start() succeeds; on IOException the flag stays false and only
            // onRecordFailed is reported.
            recording = true;
            startTimer();
            // Base for both the timer's elapsed time and the minimum-length check in stop().
            startTime = System.currentTimeMillis();
        } catch (IOException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onRecordFailed();
            }
        }
    }

    private File createOutputFile() {
        File audioCacheRoot = new File(context.getCacheDir(), "audio");
        if (!audioCacheRoot.exists()) {
            audioCacheRoot.mkdir();
        }
        // Named by the current time in milliseconds, so each start() writes a new file; a leftover
        // file with the same name is deleted first.
        File audio = new File(audioCacheRoot, System.currentTimeMillis() + ".amr");
        if (audio.exists()) {
            audio.delete();
        }
        return audio;
    }

    public void cancel() {
        if (!recording) {
            return;
        }

        stopTimer();
        stopRecorder();
        recording = false;
        outputFile.delete();
        outputFile = null;
    }

    public void stop() {
        if (!recording) {
            return;
        }

        // Measured before the recorder is stopped, so the time spent releasing it is not counted
        // toward the minimum.
        long duration = System.currentTimeMillis() - startTime;

        stopTimer();
        stopRecorder();
        recording = false;

        // Without a callback the file is kept and nothing is reported, even when it is shorter
        // than minDuration.
        if (callback != null) {
            if (duration < minDuration) {
                outputFile.delete();
                outputFile = null;
                callback.onRecordTooShort();
            } else {
                callback.onRecordFinished(outputFile);
            }
        }

    }

    private void startTimer() {
        if (timer != null) {
            timer.cancel();
        }

        timer = new Timer();
        // First tick after 100 ms, then every 300 ms, on the Timer's own background thread, so
        // onProgress and a limit-triggered stop() reach the callback off the main thread.
        timer.schedule(new AmplitudeTimerTask(), 100, 300);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private class AmplitudeTimerTask extends TimerTask {

        @Override
        public void run() {
            long duration = System.currentTimeMillis() - startTime;
            int amplitudeLevel = getAmplitudeLevel();

            // Reaching the limit ends the recording through the normal stop() path, which cancels
            // this same timer from inside its task.
            if (duration >= maxDuration) {
                stop();
            } else {
                if (callback != null) {
                    callback.onProgress(duration, amplitudeLevel);
                }
            }
        }
    }

    /**
     * getMaxAmplitude() gives the peak since the previous call; it is turned into decibels and
     * split into 4 dB bands from 60 dB up. For example, a peak of 3000 gives 20·log10(3000) ≈ 69.5
     * dB, which falls in the 68–72 band, level 3; a peak of 0 or 1 stays at 0 dB, level 0.
     */
    private int getAmplitudeLevel() {
        int result = 0; // 0 - 10
        if (recorder != null) {
            double ratio = (double) recorder.getMaxAmplitude();
            double db = 0;// 分贝
            if (ratio > 1) {
                db = 20 * Math.log10(ratio);
            }
            if (db < 60) {
                result = 0;
            } else if (db < 64) {
                result = 1;
            } else if (db < 68) {
                result = 2;
            } else if (db < 72) {
                result = 3;
            } else if (db < 76) {
                result = 4;
            } else if (db < 80) {
                result = 5;
            } else if (db < 84) {
                result = 6;
            } else if (db < 88) {
                result = 7;
            } else if (db < 92) {
                result = 8;
            } else if (db < 96) {
                result = 9;
            } else {
                result = 10;
            }
        }
        return result;
    }

    public interface RecordCallback {
        void onProgress(long duration, int amplitudeLevel);

        void onRecordFinished(File output);

        void onRecordTooShort();

        void onRecordFailed();
    }
}
