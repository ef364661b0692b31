/*
 * Logs in as zhangsan and asks chatUIManager twice for the home "+" menu, reading each shown
 * PopupWindow from the application's shadow. The first menu's group-chat item must dismiss the
 * menu and start SelectorActivity. A second menu's add-friend item must start
 * FriendAddingActivity. Both intents are taken in order from the host's started-activity queue.
 */
package com.syvonix.finochat.modules.home.popup;

import com.gx.tjyc.AppDriver;

import android.app.Application;
import android.widget.PopupWindow;

import com.syvonix.finochat.R;
import com.syvonix.finochat.modules.contact.contacts.views.SelectorActivity;
import com.syvonix.finochat.modules.contact.relationship.adding.views.FriendAddingActivity;
import com.syvonix.finochat.sdk.ChatUIHost;
import com.syvonix.finochat.sdk.FinoChatClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's "+" menu from createHomeChatPopupWindow(): it drops from home_create_chat and starts a
 * group chat or adds a friend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeChatPopupWindowTest {

    @Test
    public void theMenuStartsAGroupChatOrAddsAFriend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ChatUIHost.login(app, "zhangsan", "secret");
        ChatUIHost host = ChatUIHost.show(new android.support.v4.app.Fragment());

        FinoChatClient.getInstance().chatUIManager().createHomeChatPopupWindow(host);
        // getLatestPopupWindow returns the popup shown most recently, so it is read right after
        // the menu is created.
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        AppDriver.tap(menu.getContentView().findViewById(R.id.tv_create_group_chat));
        // The item must dismiss the menu as well as start the selector.
        assertFalse(menu.isShowing());
        assertEquals(SelectorActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // A new menu is created because the first one was dismissed, and the latest popup is now
        // this new one.
        FinoChatClient.getInstance().chatUIManager().createHomeChatPopupWindow(host);
        AppDriver.tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_add_friend));
        assertEquals(FriendAddingActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
