/*
 * Holds one profile row's title, value and arrow views, and bind chooses the row's interaction
 * from its title. Phone rows dial, department rows with an org id show the arrow, email rows offer
 * a copy popup on long press, and all other rows are inert. Because holders are recycled, bind
 * starts by hiding the arrow and then clears the listeners each branch does not use. On a long
 * press of an email row, showCopyMenu anchors a popup on the pressed view. Tapping the popup makes
 * copyToClipboard close it and write the address as plain text.
 */
package com.syvonix.finochat.modules.contact.relationship.profile.model;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvonix.finochat.R;

/**
 * 名称：人员详细信息Holder</p>
 */


public class ProfileViewHolder extends RecyclerView.ViewHolder {

    private TextView titleView;
    private TextView contentView;
    /**
     * Shown only for department rows that carry an org id; it is hidden again at the start of
     * every bind.
     */
    private ImageView arrowView;         // 最右边的小尖尖

    public ProfileViewHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.tv_title);
        contentView = view.findViewById(R.id.tv_content);
        arrowView = view.findViewById(R.id.iv_enter);
    }

    private void showCopyMenu(String emailAddress, View anchor) {
        // A null anchor gives no context to inflate from and no window to attach to, so no menu is
        // shown.
        if (anchor == null) {
            return;
        }
        View menuLayout = LayoutInflater.from(anchor.getContext())
                .inflate(R.layout.menu_copy_mail, null);
        TextView copyText = menuLayout.findViewById(R.id.content);
        copyText.setText(anchor.getResources().getString(R.string.copy));
        // The final true makes the popup focusable. Together with the transparent background and
        // the outside-touchable flag, a tap outside the popup dismisses it.
        final PopupWindow mailMenuWindow = new PopupWindow(menuLayout,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mailMenuWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mailMenuWindow.setOutsideTouchable(true);

        menuLayout.setOnClickListener(
                view -> copyToClipboard(mailMenuWindow, anchor, emailAddress, view));

        // Placed at the centre of the anchor's window, not next to the pressed row.
        mailMenuWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    /**
     * 点击复制邮箱地址至剪切板
     *
     * @param mailMenuWindow PopupWindow
     * @param anchor         锚点 View
     */
    private static void copyToClipboard(PopupWindow mailMenuWindow, View anchor,
                                        String emailAddress, View view) {
        // Dismissed first, so the popup closes even when no clipboard service is returned.
        mailMenuWindow.dismiss();
        ClipboardManager clipboardManager =
                (ClipboardManager) anchor.getContext().getSystemService(
                        Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            // The label is null; only the address text goes onto the clipboard.
            ClipData clip = ClipData.newPlainText(null, emailAddress);
            clipboardManager.setPrimaryClip(clip);
        }
    }

    private static void onDepartmentClick(View view) {
    }

    /**
     * 长按复制邮箱地址
     *
     * @param item 人员信息
     * @param view 长按View
     * @return false，不消费长按事件
     */
    private boolean onEmailLongClick(final ProfileItem item, View view) {
        showCopyMenu(item.value, view);
        return false;
    }

    private static void onUnavailableClick(View view) {
    }

    /**
     * 打电话
     */
    private void dial(ProfileItem item, View view) {
        // ACTION_DIAL with a tel: URI opens the dialer prefilled with the number. The user still
        // places the call, so no call permission is needed.
        Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.value));
        itemView.getContext().startActivity(call);
    }

    public void bind(ProfileItem item) {
        // With a null item the row keeps whatever text and listeners it was last bound with.
        if (itemView == null || item == null) {
            return;
        }
        titleView.setText(item.title);
        contentView.setText(item.value);
        // Reset on every bind; only the department branch turns it back on.
        arrowView.setVisibility(View.GONE);
        if (TextUtils.equals(item.title,
                itemView.getResources().getString(R.string.profile_set_item_phone))) {
            arrowView.setVisibility(View.GONE);
            // A value starting with "***" or with the not-set text counts as having no usable
            // number, so the row gets a no-op click instead of dialing. For example,
            // buildProfileItems puts the not-set text in place of a blank mobile.
            if (item.value.startsWith("***")
                    || item.value.startsWith(
                    itemView.getResources().getString(R.string.not_yet_set_up))) {
                itemView.setOnClickListener(view -> onUnavailableClick(view));
                itemView.setOnLongClickListener(null);
            } else {
                // Blue text marks the number as tappable.
                contentView.setTextColor(itemView.getResources().getColor(R.color.color_blue));
                itemView.setOnClickListener(view -> dial(item, view));
                itemView.setOnLongClickListener(null);
            }
        } else if (TextUtils.equals(item.title,
                itemView.getResources().getString(R.string.profile_set_item_department))
                && !TextUtils.isEmpty(item.orgId.trim())) {
            // A department row with a blank org id fails this branch and falls through to the
            // inert last branch.
            arrowView.setVisibility(View.VISIBLE);
            // For department rows the adapter sets its own click listener after calling bind,
            // which replaces this one.
            itemView.setOnClickListener(view -> onDepartmentClick(view));
            itemView.setOnLongClickListener(null);
        } else if (TextUtils.equals(item.title,
                itemView.getResources().getString(R.string.profile_set_item_mail))) {
            // On an email row only a long press does anything.
            itemView.setOnLongClickListener(view -> onEmailLongClick(item, view));
            itemView.setClickable(false);
        } else {
            // Restores the default grey, since a recycled phone row may have left the text blue.
            contentView.setTextColor(itemView.getResources().getColor(R.color.color_333333));
            itemView.setClickable(false);
            itemView.setOnLongClickListener(null);
        }
    }
}
