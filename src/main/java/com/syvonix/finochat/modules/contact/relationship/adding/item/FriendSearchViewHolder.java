/*
 * Binds one friend search row: name, avatar and, in selection mode, a checkbox. Mode 257 makes the
 * row open the user's profile, and any other mode uses the ContactsHost to show existing members
 * as locked and to report check and uncheck events. The avatar is loaded from the fcid, which is
 * also the id sent to the host and to the profile screen.
 */
package com.syvonix.finochat.modules.contact.relationship.adding.item;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvonix.finochat.R;
import com.syvonix.finochat.image.ImageLoaders;
import com.syvonix.finochat.modules.contact.contacts.common.ContactsHost;
import com.syvonix.finochat.modules.contact.relationship.profile.views.FriendInfoActivity;

public class FriendSearchViewHolder extends RecyclerView.ViewHolder {
    private Drawable uncheckableIcon;
    private TextView nicknameView;
    private ImageView avatarView;
    private CheckBox checkBox;

    private int mode;
    private ContactsHost host;

    public FriendSearchViewHolder(View itemView, int mode, ContactsHost host) {
        super(itemView);

        nicknameView = itemView.findViewById(R.id.tv_nickname);
        avatarView = itemView.findViewById(R.id.iv_avatar);
        checkBox = itemView.findViewById(R.id.check_box);
        // Loaded once per holder and reused as the checkbox background for ids the host reports as
        // already selected.
        uncheckableIcon = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_checkbox_uncheckable);

        this.mode = mode;

        // Only mode 258 shows the checkbox and keeps the host; with any other value host stays
        // null.
        if (mode == 258) {
            checkBox.setVisibility(View.VISIBLE);
            this.host = host;
        }
    }

    public void bind(FriendSearchResult result) {
        nicknameView.setText(result.name);
        ImageLoaders.getAvatarLoader().loadAvatarUrl(itemView.getContext(), result.fcid, avatarView);

        // 257 opens the profile on click; every other mode goes through the selection branch,
        // which needs the host.
        if (mode == 257) {
            itemView.setOnClickListener(v -> onInfoClick(result, v));
        } else {
            // Ids in getSelectedIds are shown with the uncheckable icon, and neither the checkbox
            // nor the row accepts clicks.
            if (host.getSelectedIds() != null && host.getSelectedIds().contains(result.fcid)) {
                checkBox.setBackground(uncheckableIcon);
                checkBox.setClickable(false);
                itemView.setClickable(false);
            } else {
                checkBox.setBackground(null);
                // The initial checked state comes from the host's preselected ids, so rows that
                // are recycled or bound again match the host's selection.
                checkBox.setChecked(host.getPreselectedIds().contains(result.fcid));
                checkBox.setVisibility(View.VISIBLE);
                itemView.setOnClickListener(v -> onCheckToggle(result, v));
            }
        }
    }

    private void onInfoClick(FriendSearchResult result, View view) {
        Intent intent = new Intent(itemView.getContext(), FriendInfoActivity.class)
                .putExtra("EXTRA_ID", result.fcid)
                .putExtra("EXTRA_NAME", result.name);
        itemView.getContext().startActivity(intent);
    }

    /**
     * The checkbox state is flipped here by hand and the host is told of each change, so the
     * host's ids follow the rows the user toggles.
     */
    private void onCheckToggle(FriendSearchResult result, View view) {
        if (checkBox.isChecked()) {
            checkBox.setChecked(false);
            host.onMemberRemoved(result.fcid);
        } else {
            checkBox.setChecked(true);
            host.onMemberSelected(result.fcid);
        }
    }
}
