/*
 * One shared instance wraps Glide. Clearing goes to Glide's disk cache, and the size is the
 * recursive byte total of Glide's photo cache folder.
 */
package com.syvonix.finochat.extensions;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * The image loader's (Glide's) disk cache: its size and clearing.
 */
public class ImageCacheManager {
    private static final ImageCacheManager INSTANCE = new ImageCacheManager();

    public static ImageCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * Blocks while the files are deleted: call it off the main thread.
     */
    public void clearDiskCache(Context context) {
        Glide.get(context).clearDiskCache();
    }

    public Long getCacheSize(Context context) {
        return sizeOf(Glide.getPhotoCacheDir(context));
    }

    private static long sizeOf(File file) {
        // A missing folder counts as 0 bytes, not as an error.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null when a folder cannot be listed, and such a folder adds 0.
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
