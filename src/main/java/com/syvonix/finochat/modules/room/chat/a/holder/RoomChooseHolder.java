/*
 * Shows one room as a row with avatar and name, and reports that room's id to a listener when the
 * row is tapped. bind resolves the room from the store, loads the avatar through the shared image
 * loader, and sets the display name and click handler.
 */
package com.syvonix.finochat.modules.room.chat.a.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvonix.finochat.R;
import com.syvonix.finochat.image.ImageLoaders;
import com.syvonix.finochat.modules.room.chat.helper.RoomNameUtils;

import org.matrix.androidsdk.MXSession;
import org.matrix.androidsdk.data.Room;
import org.matrix.androidsdk.data.RoomSummary;
import org.matrix.androidsdk.data.store.IMXStore;

public class RoomChooseHolder extends RecyclerView.ViewHolder {

    private ImageView avatarView;
    private TextView nameView;

    /**
     * May be null; taps are then ignored.
     */
    private ChooseListener listener;

    public RoomChooseHolder(View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.iv_avatar);
        nameView = itemView.findViewById(R.id.tv_name);
    }

    private void onRoomClicked(RoomSummary summary, View view) {
        if (listener != null) {
            listener.onRoomClick(summary.getRoomId());
        }
    }

    /**
     * Can be set before or after bind, since the click handler reads the field only at tap time.
     */
    public void setListener(ChooseListener l) {
        this.listener = l;
    }

    public void bind(MXSession session, IMXStore store, RoomSummary summary) {
        Room room = store.getRoom(summary.getRoomId());
        // When the store has no room for the summary, the row's views and click listener are left
        // as they were.
        if (room != null) {
            ImageLoaders.getRoomAvatarLoader().loadRoomAvatarWithSummary(itemView.getContext(), session, room, summary, avatarView);
            nameView.setText(RoomNameUtils.getRoomName(itemView.getContext(), session, room));
            // The lambda captures this bind's summary, so a tap reports the room id of the row it
            // was bound to.
            itemView.setOnClickListener(v -> onRoomClicked(summary, v));
        }
    }

    public interface ChooseListener {
        void onRoomClick(String roomId);
    }
}
