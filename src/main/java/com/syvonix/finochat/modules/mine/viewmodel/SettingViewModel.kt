/*
 * Builds the settings screen's Rx streams for cache size, cache clearing and the notification
 * state, each from a helper that wraps a callback or a stored flag. setNotificationEnabled may
 * also toggle the master push rule.
 */
package com.syvonix.finochat.modules.mine.viewmodel

import android.app.Activity
import android.arch.lifecycle.ViewModel
import android.text.TextUtils
import com.syvonix.finochat.business.services.ServiceLocator
import io.reactivex.Observable
import io.reactivex.Single
import org.matrix.androidsdk.rest.model.bingrules.BingRule

// For the master and suppress-notices rules the shown state is the inverse of the rule's enabled flag.
internal fun getRealEnabledState(ruleId: String, isEnabled: Boolean): Boolean =
        if (TextUtils.equals(ruleId, BingRule.RULE_ID_DISABLE_ALL)
                || TextUtils.equals(ruleId, ".m.rule.suppress_notices")) !isEnabled else isEnabled

class SettingViewModel : ViewModel() {

    fun cacheSizeObservable(activity: Activity): Observable<String> =
            Observable.create(CacheSizeEmitter(activity))

    fun setNotificationEnabled(enable: Boolean): Observable<Boolean> {
        // The session and rule are read when this method is called, not when the returned stream
        // is subscribed.
        val session = ServiceLocator.getInstance().sessionManager.currentSession
        val rule = session.dataHandler.pushRules()
                .findDefaultRule(BingRule.RULE_ID_DISABLE_ALL)
        val isEnable = rule?.isEnabled == true
        // Example: enable true with the master rule enabled gives a shown state of false, so the
        // rule is toggled. With the rule disabled the state already matches, and enable is emitted
        // as it is.
        val toggle = if (enable == getRealEnabledState(BingRule.RULE_ID_DISABLE_ALL, isEnable)) {
            Observable.just(enable)
        } else if (rule != null) {
            Single.create(MasterRuleToggler(session, rule, BingRule.RULE_ID_DISABLE_ALL)).toObservable()
        } else Observable.just(enable)
        return toggle
    }

    fun observeNotificationShown(): Observable<Boolean> =
            Observable.fromCallable(NotificationStateCallable)

    fun clearCacheSize(activity: Activity): Single<Boolean> =
            Single.create(CacheClearEmitter(activity))

}
