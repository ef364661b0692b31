/*
 * Stand-in for the Matrix Android SDK's BingRulesManager (not served): reads and switches the user's
 * push rules on the homeserver; answers on the main thread.
 */
package org.matrix.androidsdk.util;

import android.os.Handler;
import android.os.Looper;

import org.matrix.androidsdk.MXDataHandler;
import org.matrix.androidsdk.homeserver.HomeServer;
import org.matrix.androidsdk.rest.model.bingrules.BingRule;
import org.matrix.androidsdk.rest.model.bingrules.BingRuleSet;

import java.util.Map;

public class BingRulesManager {

    public interface onBingRuleUpdateListener {
        void onBingRuleUpdateSuccess();

        void onBingRuleUpdateFailure(String errorMessage);
    }

    /** Told when the rules change. */
    public interface onBingRulesUpdateListener {
        void onBingRulesUpdate();
    }

    private final java.util.List<onBingRulesUpdateListener> updateListeners = new java.util.ArrayList<>();
    private final MXDataHandler dataHandler;
    private final Handler main = new Handler(Looper.getMainLooper());

    public BingRulesManager(MXDataHandler dataHandler) {
        this.dataHandler = dataHandler;
    }

    /** The user's rules as the homeserver has them now. */
    public BingRuleSet pushRules() {
        BingRuleSet set = new BingRuleSet();
        try {
            for (Map.Entry<String, Boolean> e : server().getPushRules(token()).entrySet()) {
                set.rules.add(new BingRule(e.getKey(), e.getValue()));
            }
        } catch (HomeServer.Refusal refusal) {
            Log.e("BingRulesManager", refusal.getMessage());
        }
        return set;
    }

    /** Switches the rule on or off. */
    public void toggleRule(BingRule rule, onBingRuleUpdateListener listener) {
        try {
            // The homeserver call runs synchronously on the caller's thread here, unlike the SDK's
            // HTTP request; only the listener is called later, on the main thread.
            server().setPushRuleEnabled(token(), rule.ruleId, !rule.isEnabled());
            rule.setEnabled(!rule.isEnabled());
            main.post(listener::onBingRuleUpdateSuccess);
        } catch (HomeServer.Refusal refusal) {
            main.post(() -> listener.onBingRuleUpdateFailure(refusal.getMessage()));
        }
    }

    public void addBingRulesUpdateListener(onBingRulesUpdateListener listener) {
        updateListeners.add(listener);
    }

    public void removeBingRulesUpdateListener(onBingRulesUpdateListener listener) {
        updateListeners.remove(listener);
    }

    /** Whether the room's own rule (rule id = room id) mutes it. */
    public boolean isRoomNotificationsDisabled(String roomId) {
        BingRule rule = pushRules().findDefaultRule(roomId);
        return rule != null && rule.isEnabled();
    }

    /** A muted room notifies only of mentions. */
    public boolean isRoomMentionOnly(String roomId) {
        // Same answer as isRoomNotificationsDisabled in this stub; the SDK tells a mention-only
        // room rule apart from a muting override rule.
        return isRoomNotificationsDisabled(roomId);
    }

    /** Mutes the room (or unmutes it) with its own rule. */
    public void muteRoomNotifications(String roomId, boolean isMuted, onBingRuleUpdateListener listener) {
        try {
            server().setPushRuleEnabled(token(), roomId, isMuted);
            main.post(() -> {
                listener.onBingRuleUpdateSuccess();
                for (onBingRulesUpdateListener l : new java.util.ArrayList<>(updateListeners)) {
                    l.onBingRulesUpdate();
                }
            });
        } catch (HomeServer.Refusal refusal) {
            main.post(() -> listener.onBingRuleUpdateFailure(refusal.getMessage()));
        }
    }

    private HomeServer server() {
        return dataHandler.getHomeServer();
    }

    private String token() {
        return dataHandler.getCredentials().accessToken;
    }
}
