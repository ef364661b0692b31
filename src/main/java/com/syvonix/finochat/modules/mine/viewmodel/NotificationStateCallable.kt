/*
 * Reads the saved notification-shown flag as a Callable, so Observable.fromCallable fetches it
 * afresh at each subscription.
 */
package com.syvonix.finochat.modules.mine.viewmodel

import com.syvonix.finochat.storage.NotificationSettings
import java.util.concurrent.Callable

internal object NotificationStateCallable : Callable<Boolean> {
    
    private fun isNotificationShown(): Boolean {
        return NotificationSettings.isShowNotification
    }

    override fun call(): Boolean {
        return isNotificationShown()
    }
}
