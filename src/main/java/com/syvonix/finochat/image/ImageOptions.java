package com.syvonix.finochat.image;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.syvonix.finochat.R;

/**
 * Shared, prebuilt Glide request options; callers should derive new options from these rather than
 * change them.
 */
public class ImageOptions {

    /**
     * Uses the default avatar drawable for both placeholder states.
     */
    public static RequestOptions avatarOptions = new RequestOptions()
            .a(R.drawable.def_avatar)
            .b(R.drawable.def_avatar)
            .d(70)
            .l();
    public static RequestOptions roundOptions = new RequestOptions()
            .d(50)
            .c(Integer.MIN_VALUE)
            .l();

    /**
     * Same pattern as avatarOptions, using the URL image drawable.
     */
    public static RequestOptions urlImageOptions = new RequestOptions()
            .a(R.drawable.def_url_image)
            .b(R.drawable.def_url_image)
            .d(70)
            .l();

    /**
     * A color placeholder with low loading priority.
     */
    public static RequestOptions colorPlaceholderOptions = new RequestOptions()
            .a(R.color.color_dadada)
            .priority(Priority.LOW)
            .d(10)
            .f()
            .l();

}
