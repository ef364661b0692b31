/*
 * Applies the chat theme at most once per live Context, tracked through weak references so
 * remembered contexts can still be collected.
 */
package com.syvonix.finochat.storage

import android.content.Context
import com.syvonix.finchat.sdkcore.license.SdkCoreClient
import com.syvonix.finochat.R
import com.syvonix.finochat.sdk.FinoChatClient
import java.lang.ref.WeakReference

object ThemeManager {

    private val contexts: MutableList<WeakReference<Context>> = mutableListOf()

    fun applyTheme(context: Context) {
        contexts.removeAll {
            it.get() == null
        }
        if (contexts.map { it.get() }.contains(context)) return
        // The base style is applied without force, then a custom themeId overrides it with force
        // only when the license enables it and the id is non-zero.
        context.theme.applyStyle(R.style.FinoChatTheme, false)
        val config = SdkCoreClient.getInstance().licenseService.client
        if (config?.isCustomThemeEnabled() == true) {
            val themeId = FinoChatClient.getInstance().options.themeId
            themeId.takeIf { it != 0 }?.let {
                context.theme.applyStyle(it, true)
            }
        }
        contexts.add(WeakReference(context))
    }
}
