/*
 * Holds one URL template that is built once and one folder path that is rebuilt on every read.
 */
package com.syvonix.finochat.extensions

import com.syvonix.finochat.business.services.ServiceLocator
import com.syvonix.finochat.sdk.FinoChatClient
import java.io.File

/**
 * The chat's app-wide settings: where the merged room avatars are kept (the app's cache folder),
 * and the page of a stock's quote that a $-mention opens (code, code, exchange), on the chat
 * server.
 */
object AppConfig {

    /**
     * Evaluated once, when AppConfig is first used. With null options the prefix is empty. The
     * three %s take code, symbol and exchange in that order.
     */
    @JvmField
    val STOCK_QUOTE_URL_FORMAT: String = (FinoChatClient.getInstance().options?.apiURL ?: "") + "stocks/quote?code=%s&symbol=%s&exchange=%s"

    @JvmStatic
    val roomAvatarDir: String
        get() = File(ServiceLocator.getInstance().sessionManager.context.cacheDir, "room_avatar").path
}
