/*
 * Holds the avatar image view found once in an inflated item so a RecyclerView adapter can set it
 * when it binds a row.
 */
package com.syvonix.finochat.modules.room.detail.member;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.syvonix.finochat.R;

public class AvatarViewHolder extends RecyclerView.ViewHolder {

    public ImageView avatarView;

    public AvatarViewHolder(View itemView) {
        super(itemView);
        avatarView = (ImageView) itemView.findViewById(R.id.room_member_avatar);
    }

}
