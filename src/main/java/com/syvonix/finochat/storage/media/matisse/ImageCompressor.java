/*
 * The three limits are set once, in the constructor's order of width, height and size, into final
 * fields, so they never change after construction.
 */
package com.syvonix.finochat.storage.media.matisse;

import com.zhihu.matisse.filter.Filter;

/**
 * The image picker's rule for the room: pictures of at least minWidth x minHeight and at most
 * maxSize bytes.
 */
public class ImageCompressor extends Filter {
    private final int minWidth;
    private final int minHeight;
    private final int maxSize;

    public ImageCompressor(int minWidth, int minHeight, int maxSize) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSize = maxSize;
    }
}
