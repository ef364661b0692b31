/*
 * Persists the show-notification flag under isShowNotification, defaulting to true; first access
 * needs ServiceLocator's session manager context ready.
 */
package com.syvonix.finochat.storage

import com.syvonix.finochat.business.services.ServiceLocator

object NotificationSettings {

    private val showNotificationPref: PreferenceDelegate<Boolean> = PreferenceDelegate(ServiceLocator.getInstance().sessionManager.context,
            "isShowNotification", true)

    var isShowNotification by showNotificationPref
}
