/*
 * Glide-backed avatar loading. File and user-id loads use the shared avatar options, so a pending
 * or failed load shows the default avatar. Bitmap loads go to a caller-supplied target without
 * those options.
 */
package com.syvonix.finochat.image.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.syvonix.finochat.image.ImageOptions;
import com.syvonix.finochat.image.api.AvatarLoader;

import java.io.File;

public class AvatarImageLoader implements AvatarLoader {

    @Override
    public void loadAvatarFile(Context context, File avatar, ImageView imageView) {
        Glide.with(context)
                .load(avatar)
                .apply(ImageOptions.avatarOptions)
                .into(imageView);
    }

    /**
     * The argument is a user id, not a URL, and is turned into the profile avatar URL first.
     */
    @Override
    public void loadAvatarUrl(Context context, String userId, ImageView imageView) {
        Glide.with(context)
                .load(buildAvatarUrl(userId))
                .apply(ImageOptions.avatarOptions)
                .into(imageView);
    }

    @Override
    public void loadAvatarBitmap(Context context, String avatar, Target<Bitmap> target) {
        // Loads the avatar URL as given (its caller passes URLs from buildAvatarUrl) and delivers
        // the result to the given target.
        Glide.with(context)
                .asBitmap()
                .load(avatar)
                .into(target);
    }

    /**
     * The id is inserted as is between the fixed profile prefix and /avatar, so user42 yields a
     * path ending in /profile/user42/avatar.
     */
    @Override
    public String buildAvatarUrl(String userId) {
        return "https://api.chat-vendor.example/api/v1/rcs/profile/" + userId + "/avatar";

    }
}
