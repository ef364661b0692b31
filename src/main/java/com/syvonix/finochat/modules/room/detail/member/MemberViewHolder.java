/*
 * Binds one room member row in a RecyclerView and turns taps and checkbox changes into listener
 * callbacks. The adapter calls bind for each position with the member's wrapper, a column mode (1
 * to 4) and display flags. bind fills the section letter, name, status label, avatar, checkbox and
 * divider, then installs fresh click and check handlers that capture that wrapper. A tap goes
 * through onItemAction, which picks a callback or toggles the checkbox by column mode. A toggle
 * goes through onCheckChanged, which stores the choice back on the wrapper so it survives
 * recycling.
 */
package com.syvonix.finochat.modules.room.detail.member;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvonix.finochat.R;
import com.syvonix.finochat.image.ImageLoaders;

import org.matrix.androidsdk.rest.model.RoomMember;

public class MemberViewHolder extends RecyclerView.ViewHolder {

    private TextView catalogView;
    private TextView nameView;
    private TextView statusView;
    private CheckBox checkBox;
    private View dividerView;
    private ImageView avatarView;

    /**
     * Every callback checks this for null, so rows still bind without a listener but report
     * nothing.
     */
    private MemberActionListener listener;

    public MemberViewHolder(View itemView) {
        super(itemView);
        catalogView = (TextView) itemView.findViewById(R.id.tv_catalog);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        statusView = (TextView) itemView.findViewById(R.id.tv_status);
        checkBox = (CheckBox) itemView.findViewById(R.id.cb_select);
        dividerView = itemView.findViewById(R.id.divider_bottom);
        avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
    }

    public void setListener(MemberActionListener listener) {
        this.listener = listener;
    }

    /**
     * Column 1 and 2 report primary and secondary clicks. Column 3 toggles the checkbox when the
     * flag is true and reports a tertiary click otherwise. Column 4 always toggles. Other values
     * do nothing. A toggle reaches the listener only through onCheckChanged.
     */
    private void onItemAction(int roomMemberColum, String memberId, String displayName, boolean isMultichoice, View v) {
        if (roomMemberColum == 1) {
            if (listener != null) {
                listener.onPrimaryClick(memberId, displayName);
            }
        } else if (roomMemberColum == 2) {
            if (listener != null) {
                listener.onSecondaryClick(memberId, displayName);
            }
        } else if (roomMemberColum == 3) {
            // in multi-choice mode a tap only toggles the checkbox
            if (isMultichoice == true) {
                checkBox.setChecked(!checkBox.isChecked());
            } else {
                if (listener != null) {
                    listener.onTertiaryClick(memberId, displayName);
                }
            }
        } else if (roomMemberColum == 4) {
            checkBox.setChecked(!checkBox.isChecked());
        }
    }

    /**
     * Writes the new state onto the wrapper first, so a rebind restores it. Example: in column 4 a
     * tap on an unchosen row sets chose to true and then calls onCheckedChange(userId, true).
     */
    private void onCheckChanged(RoomMemberWrapper roomMemberWrapper,
                                String userId, CompoundButton buttonView, boolean isChecked) {
        roomMemberWrapper.chose = isChecked;
        if (listener != null) {
            listener.onCheckedChange(userId, isChecked);
        }
    }

    /**
     * Recycled views keep whatever the last bind set, so every view state this row uses is set
     * here on each call.
     */
    public void bind(RoomMemberWrapper roomMemberWrapper, int roomMemberColum, boolean showFirstLetter, boolean showDivider, boolean canChangeAdmin) {
        // A null wrapper or member returns at once and leaves the recycled view showing its
        // previous member.
        if (roomMemberWrapper == null) {
            return;
        }
        RoomMember roomMember = roomMemberWrapper.roomMember;
        if (roomMember == null) {
            return;
        }
        final String userId = roomMember.getUserId();
        final String displayName = roomMember.getName();

        if (showFirstLetter) {
            catalogView.setVisibility(View.VISIBLE);
            catalogView.setText(roomMemberWrapper.firstLetter);
        } else {
            catalogView.setVisibility(View.GONE);
        }

        nameView.setText(TextUtils.isEmpty(displayName) ? userId : displayName);
        // A power level of 100 or more wins over a pending invite, so an invited owner shows only
        // the owner label.
        if (roomMemberWrapper.powerLevel >= 100) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setText(R.string.room_owner);
            statusView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.color_9b9b9b));
        } else if (TextUtils.equals(roomMember.membership, "invite")) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setText(R.string.have_been_invited);
            statusView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.color_80b0ff));
        } else {
            statusView.setVisibility(View.GONE);
        }

        ImageLoaders.getAvatarLoader().loadAvatarUrl(itemView.getContext(),
                userId, avatarView);

        // The checkbox shows in column 4, or in column 3 only when canChangeAdmin is true. This
        // matches the cases where a tap toggles it.
        if ((roomMemberColum == 3 && canChangeAdmin)
                || roomMemberColum == 4) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }

        // The old handler is removed before setChecked. Otherwise restoring the state would fire
        // the previous row's handler and write into the wrong wrapper.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(roomMemberWrapper.chose);
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onCheckChanged(roomMemberWrapper, userId, buttonView, isChecked);
        });

        dividerView.setVisibility(showDivider ? View.VISIBLE : View.GONE);

        // canChangeAdmin is passed as the multi-choice flag. So in column 3 it decides between
        // toggling and onTertiaryClick.
        itemView.setOnClickListener((view) -> {
            onItemAction(roomMemberColum, userId, displayName, canChangeAdmin, view);
        });
    }

    /**
     * The meaning of the primary, secondary and tertiary clicks depends on the column mode the
     * adapter passes to bind.
     */
    public interface MemberActionListener {
        void onPrimaryClick(String userId, String displayName);
        void onSecondaryClick(String userId, String displayName);
        void onTertiaryClick(String userId, String displayName);
        void onCheckedChange(String userId, boolean isChecked);
    }

}
