/*
 * Toggles a push rule through the session's rule manager inside an RxJava Single. It then emits
 * the rule's resulting shown state and saves it to NotificationSettings.
 */
package com.syvonix.finochat.modules.mine.viewmodel

import com.syvonix.finochat.storage.NotificationSettings
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import org.matrix.androidsdk.MXSession
import org.matrix.androidsdk.rest.model.bingrules.BingRule
import org.matrix.androidsdk.util.BingRulesManager

internal class MasterRuleToggler(
        private val session: MXSession,
        private val rule: BingRule,
        private val ruleId: String
) : SingleOnSubscribe<Boolean> {

    override fun subscribe(emitter: SingleEmitter<Boolean>) {
        session.dataHandler.bingRulesManager.toggleRule(rule, object : BingRulesManager.onBingRuleUpdateListener {
            override fun onBingRuleUpdateSuccess() {
                refreshRuleState()
            }

            override fun onBingRuleUpdateFailure(errorMessage: String) {
                refreshRuleState()
            }

            // Success and failure both re-read the rule from the push rules, so the emitted value
            // is the state the session actually holds, not the one requested. A missing rule
            // counts as disabled.
            private fun refreshRuleState() {
                val pushRules = session.dataHandler.pushRules()
                val oldRule = pushRules.findDefaultRule(ruleId)
                var isEnabled = oldRule?.isEnabled == true
                // For the master rule the flag is inverted, so an enabled rule saves and emits
                // false.
                isEnabled = getRealEnabledState(ruleId, isEnabled)
                NotificationSettings.isShowNotification = isEnabled
                emitter.onSuccess(isEnabled)
            }
        })
    }

}
