/*
 * Defines loading a URL into a view: as is, resized to given dimensions, or with an optional
 * thumbnail shown first.
 */
package com.syvonix.finochat.image.api;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {

    void loadImage(Context context, String url, ImageView imageView);

    void loadImageResized(Context context, String url, ImageView imageView, int width, int height);

    void loadImageWithThumbnail(Context context, String image, String thumbnail, ImageView imageView);
}
