/*
 * Stand-in for the Matrix Android SDK's MXMediasCache (not served): the session's media files,
 * kept in the app's cache folder.
 */
package org.matrix.androidsdk.db;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.matrix.androidsdk.rest.callback.ApiCallback;

import java.io.File;

public class MXMediasCache {
    private static final String MEDIA_FOLDER = "MXMediaStore";

    private final File folder;

    public MXMediasCache(Context context, String userId) {
        folder = new File(new File(context.getCacheDir(), MEDIA_FOLDER), userId.replaceAll("[^A-Za-z0-9]", "_"));
    }

    /** The size in bytes (a Long) of the media of every session, answered on the main thread. */
    public static void getCachesSize(Context context, ApiCallback<? super Long> callback) {
        long size = sizeOf(new File(context.getCacheDir(), MEDIA_FOLDER));
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(size));
    }

    /** Deletes this session's media. */
    public void clear() {
        delete(folder);
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
