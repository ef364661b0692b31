/*
 * Holds one shared avatar loader, one room-avatar loader and one general image loader. Each is
 * created when the class initializes and returned unchanged by its getter. Callers code against
 * the api interfaces, so swapping an implementation means changing only these field initializers.
 */
package com.syvonix.finochat.image;

import com.syvonix.finochat.image.api.AvatarLoader;
import com.syvonix.finochat.image.api.ImageLoader;
import com.syvonix.finochat.image.api.RoomAvatarLoader;
import com.syvonix.finochat.image.glide.AvatarImageLoader;
import com.syvonix.finochat.image.glide.GlideImageLoader;
import com.syvonix.finochat.image.glide.RoomAvatarImageLoader;

public class ImageLoaders {
    private static AvatarLoader avatarLoader = new AvatarImageLoader();
    private static RoomAvatarLoader roomAvatarLoader = new RoomAvatarImageLoader();
    private static ImageLoader imageLoader = new GlideImageLoader();

    public static AvatarLoader getAvatarLoader() {
        return avatarLoader;
    }

    public static RoomAvatarLoader getRoomAvatarLoader() {
        return roomAvatarLoader;
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

}
