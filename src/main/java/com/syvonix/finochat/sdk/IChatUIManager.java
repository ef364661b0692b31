/*
 * Extends IBaseUIManager with Activity-launched actions and four methods that return Fragment
 * instances.
 */
package com.syvonix.finochat.sdk;

import android.app.Activity;
import android.support.v4.app.Fragment;

public interface IChatUIManager extends IBaseUIManager {

    void createGroupChat(Activity activity);

    void addFriend(Activity activity);

    void createHomeChatPopupWindow(Activity activity);

    Fragment conversationFragment();

    Fragment contactFragment();

    Fragment discoverFragment();

    Fragment mineFragment();
}
