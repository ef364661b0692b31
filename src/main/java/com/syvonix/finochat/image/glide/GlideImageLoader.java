/*
 * Glide-backed general image loading into a given view. Plain URL loads show a default URL image
 * while pending or on error. Resized loads start from the shared low-priority color-placeholder
 * options and cross-fade in. Thumbnail loads keep the source size and can show a smaller image
 * first.
 */
package com.syvonix.finochat.image.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.syvonix.finochat.image.ImageOptions;
import com.syvonix.finochat.image.api.ImageLoader;

public class GlideImageLoader implements ImageLoader {

    /**
     * One cross-fade transition shared by every resized and thumbnail load.
     */
    private static DrawableTransitionOptions crossFadeFactory = DrawableTransitionOptions.withCrossFade();

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .apply(ImageOptions.urlImageOptions)
                .into(imageView);
    }

    @Override
    public void loadImageResized(Context context, String url, ImageView imageView, int width, int height) {
        // Because the shared options use autoClone, override returns a copy. For 300 by 200, the
        // load is center-cropped to 300x200 while colorPlaceholderOptions stays unchanged.
        final RequestOptions options = ImageOptions.colorPlaceholderOptions.override(width, height);

        Glide.with(context)
                .load(url)
                .apply(options)
                .transition(crossFadeFactory)
                .into(imageView);
    }

    @Override
    public void loadImageWithThumbnail(Context context, String image, String thumbnail, ImageView imageView) {
        final RequestBuilder<Drawable> builder = Glide.with(context)
                .load(image)
                .apply(ImageOptions.roundOptions)
                .transition(crossFadeFactory);

        // With a null thumbnail, only the full image is requested.
        if (thumbnail != null) {
            // The thumbnail request uses default options and is displayed until the full image
            // replaces it.
            builder.thumbnail(Glide.with(context).load(thumbnail));
        }

        builder.into(imageView);
    }
}
