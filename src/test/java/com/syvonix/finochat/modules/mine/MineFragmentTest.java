/*
 * Logs in as zhangsan, shows the mine fragment and checks the user id and nickname it fills in. It
 * opens SettingActivity from the settings row and waits for the cache size to appear. It then
 * switches notifications off: the switch is first forced on, and a tap must enable the server's
 * disable-all push rule and leave the switch unchecked. Finally it taps logout and confirms the
 * AlertDialog, after which the account manager and the session must both report logged out.
 */
package com.syvonix.finochat.modules.mine;

import com.gx.tjyc.AppDriver;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.syvonix.finochat.R;
import com.syvonix.finochat.modules.mine.view.SettingActivity;
import com.syvonix.finochat.sdk.ChatUIHost;
import com.syvonix.finochat.sdk.FinoChatClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.matrix.androidsdk.MXSession;
import org.matrix.androidsdk.rest.model.bingrules.BingRule;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Mine as a host shows mineFragment(): the user, then the settings: notifications switched off on
 * the server's master rule, the cache size, and logout after confirming.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MineFragmentTest {

    @Test
    public void settingsSwitchNotificationsOffAndLogOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MXSession me = ChatUIHost.login(app, "zhangsan", "secret");
        ChatUIHost host = ChatUIHost.show(FinoChatClient.getInstance().chatUIManager().mineFragment());
        assertEquals("@zhangsan:127.0.0.1", ((TextView) host.findViewById(R.id.tv_user_id)).getText().toString());
        assertEquals("张三", ((TextView) host.findViewById(R.id.tv_nickname)).getText().toString());

        AppDriver.tap(host.findViewById(R.id.me_setting));
        Intent opened = shadowOf(host).getNextStartedActivity();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, opened).setup().get();
        // The cache size is computed in the background, so this waits until its text is set before
        // the switch is touched.
        ChatUIHost.waitFor(() -> ((TextView) settings.findViewById(R.id.cache_size)).getText().length() > 0);

        SwitchButton notifications = settings.findViewById(R.id.switch_button);
        // Forcing the switch on and idling first means the tap below always moves it from on to
        // off, whatever state was loaded.
        notifications.setChecked(true);
        ChatUIHost.idle();
        AppDriver.tap(notifications);
        // Notifications off is stored as the master rule RULE_ID_DISABLE_ALL being enabled, so an
        // unchecked switch corresponds to an enabled rule.
        ChatUIHost.waitFor(() -> me.getDataHandler().pushRules().findDefaultRule(BingRule.RULE_ID_DISABLE_ALL).isEnabled());
        ChatUIHost.waitFor(() -> !notifications.isChecked());

        AppDriver.tap(settings.findViewById(R.id.logout));
        ChatUIHost.idle();
        // idle() first lets the logout tap show its dialog, and getLatestDialog then returns that
        // confirmation.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        AppDriver.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        ChatUIHost.idle();
        assertFalse(FinoChatClient.getInstance().accountManager().isLogin());
        // isAlive being false shows that the session itself was closed, not only the login flag
        // cleared.
        assertFalse(me.isAlive());
    }
}
