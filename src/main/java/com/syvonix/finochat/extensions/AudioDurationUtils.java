/*
 * Reads a recording's length in milliseconds from its metadata and turns a length into whole
 * seconds for display.
 */
package com.syvonix.finochat.extensions;

import android.media.MediaMetadataRetriever;

/**
 * The length of a recording and how it is shown (e.g. 7").
 */
public class AudioDurationUtils {

    /** The file's duration in ms (0 when it can't be read). */
    public static long getAudioFileDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                // Release runs on success and on failure. An error while releasing is ignored so
                // it cannot replace the result.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** Whole seconds, rounded up, as 7". */
    public static String formatDuration(long durationMs) {
        // Adding 999 rounds up: 7001 ms gives 8", 7000 gives 7" and 0 gives 0".
        return ((durationMs + 999) / 1000) + "\"";
    }
}
