/*
 * Lazily created singleton that supplies the chat tab fragments (conversations, contacts,
 * discover, mine) and opens the friend-adding screen, member selection for group chats, and the
 * home chat popup.
 */
package com.syvonix.finochat.business.services.impl;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.syvonix.finochat.R;
import com.syvonix.finochat.business.services.ServiceLocator;
import com.syvonix.finochat.modules.contact.contacts.views.ContactsFragment;
import com.syvonix.finochat.modules.contact.contacts.views.SelectorActivity;
import com.syvonix.finochat.modules.contact.relationship.adding.views.FriendAddingActivity;
import com.syvonix.finochat.modules.home.popup.HomeChatPopupWindow;
import com.syvonix.finochat.modules.home.recentchat.fragments.RecentMessagesFragment;
import com.syvonix.finochat.modules.mine.view.MineFragment;
import com.syvonix.finochat.sdk.IChatUIManager;

public class ChatUIManagerImpl implements IChatUIManager {
    private static volatile ChatUIManagerImpl INSTANCE = null;

    public static ChatUIManagerImpl getInstance() {
        if (null == INSTANCE) {
            synchronized (ChatUIManagerImpl.class) {
                if (null == INSTANCE) {
                    INSTANCE = new ChatUIManagerImpl();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public Fragment conversationFragment() {
        // Reads the user id from the current session's credentials, so a current session must
        // exist before this tab is built.
        String curUserId =
                ServiceLocator.getInstance().getSessionManager().getCurrentSession().getCredentials().userId;
        return RecentMessagesFragment.newInstance(curUserId);
    }

    @Override
    public Fragment contactFragment() {
        return new ContactsFragment();
    }

    @Override
    public Fragment discoverFragment() {
        // The discover tab is a plain, empty Fragment.
        return new Fragment();
    }

    @Override
    public Fragment mineFragment() {
        return new MineFragment();
    }

    @Override
    public void addFriend(Activity activity) {
        activity.startActivity(new Intent(activity, FriendAddingActivity.class));
    }

    @Override
    public void createGroupChat(Activity activity) {
        // Group chat creation starts with member selection in SelectorActivity.
        SelectorActivity.startSelectMembers(activity);
    }

    @Override
    public void createHomeChatPopupWindow(Activity activity) {
        HomeChatPopupWindow popup = new HomeChatPopupWindow(activity);
        // The popup anchors to the home_create_chat view, so the given activity's layout must
        // contain that id.
        View anchor = activity.findViewById(R.id.home_create_chat);
        popup.show(anchor);
    }
}
