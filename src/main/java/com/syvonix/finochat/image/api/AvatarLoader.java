/*
 * Defines avatar loading from a file, or from a string into a view or a Glide target, plus avatar
 * URL building from a user id.
 */
package com.syvonix.finochat.image.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.Target;

import java.io.File;

public interface AvatarLoader {

    void loadAvatarFile(Context context, File avatar, ImageView imageView);

    /**
     * The Glide implementation treats this string as a user id and builds the URL itself.
     */
    void loadAvatarUrl(Context context, String avatar, ImageView imageView);

    void loadAvatarBitmap(Context context, String avatar, Target<Bitmap> target);

    String buildAvatarUrl(String userId);
}
