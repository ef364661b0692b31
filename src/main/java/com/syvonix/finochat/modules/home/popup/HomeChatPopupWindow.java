/*
 * A focusable popup sized to its content and inflated from its own layout. Each of its two entries
 * first dismisses the popup, then hands the activity to the chat UI manager obtained from the
 * service locator.
 */
package com.syvonix.finochat.modules.home.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.syvonix.finochat.R;
import com.syvonix.finochat.business.services.ServiceLocator;

/**
 * The home screen's "+" menu: start a group chat or add a friend.
 */
public class HomeChatPopupWindow extends PopupWindow {

    private final Activity activity;

    public HomeChatPopupWindow(Activity activity) {
        super(View.inflate(activity, R.layout.popup_home_chat, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        // A non-null background lets a touch outside close the popup on older platform versions,
        // and transparent keeps the layout's own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        getContentView().findViewById(R.id.tv_create_group_chat).setOnClickListener(v -> {
            // Dismissing first makes the popup disappear before the next screen opens.
            dismiss();
            ServiceLocator.getInstance().getChatUIManager().createGroupChat(this.activity);
        });
        getContentView().findViewById(R.id.tv_add_friend).setOnClickListener(v -> {
            dismiss();
            ServiceLocator.getInstance().getChatUIManager().addFriend(this.activity);
        });
    }

    /** Drops down under the anchor. */
    public void show(View anchor) {
        // Uses the default offsets, so the popup is aligned to the anchor's bottom-left corner.
        showAsDropDown(anchor);
    }
}
