package com.syvonix.finochat.extensions

import com.syvonix.finochat.business.services.ServiceLocator
import java.io.File

/**
 * The chat's app-wide settings: where the merged room avatars are kept (the app's cache folder).
 */
object AppConfig {

    @JvmStatic
    val roomAvatarDir: String
        get() = File(ServiceLocator.getInstance().sessionManager.context.cacheDir, "room_avatar").path
}
