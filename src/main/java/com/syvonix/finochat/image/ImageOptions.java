/*
 * Shared Glide request options for avatars, original-size images, URL images and low-priority
 * color-placeholder loads. Because of autoClone, any later change, such as a loader's override,
 * returns a modified copy instead of altering the shared object. encodeQuality sets compression,
 * from 0 to 100, for cached encoded images.
 */
package com.syvonix.finochat.image;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.syvonix.finochat.R;

public class ImageOptions {

    public static RequestOptions avatarOptions = new RequestOptions()
            .placeholder(R.drawable.def_avatar)
            .error(R.drawable.def_avatar)
            .encodeQuality(70)
            .autoClone();
    /**
     * Integer.MIN_VALUE is Glide's original-size marker, so these loads keep the source
     * dimensions.
     */
    public static RequestOptions roundOptions = new RequestOptions()
            .encodeQuality(50)
            .override(Integer.MIN_VALUE)
            .autoClone();

    public static RequestOptions urlImageOptions = new RequestOptions()
            .placeholder(R.drawable.def_url_image)
            .error(R.drawable.def_url_image)
            .encodeQuality(70)
            .autoClone();

    public static RequestOptions colorPlaceholderOptions = new RequestOptions()
            .placeholder(R.color.color_dadada)
            .priority(Priority.LOW)
            .encodeQuality(10)
            .centerCrop()
            .autoClone();

}
