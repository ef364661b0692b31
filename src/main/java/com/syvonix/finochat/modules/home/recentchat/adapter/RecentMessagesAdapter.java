/*
 * Defines what the recent-chat screen needs from a list adapter: replacing all rows, updating or
 * removing one room's row, switching taps on and off, and a listener for menus and invitations.
 * Rows are RoomSummary objects matched by room id. The listener receives the session so it can act
 * on the room.
 */
package com.syvonix.finochat.modules.home.recentchat.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

import org.matrix.androidsdk.MXSession;
import org.matrix.androidsdk.data.Room;
import org.matrix.androidsdk.data.RoomSummary;

/**
 * The recent-chat list: pinned rooms first, then the others; its rows hand menus and invitation
 * answers to the listener.
 */
public abstract class RecentMessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface RecentMessagesAdapterListener {
        /** A long press on a row: the favourite/delete menu. */
        void showRoomMenu(Room room, View anchor, boolean isFav, RoomSummary roomSummary);

        /** userId is who sent the invitation. */
        void acceptInvitation(MXSession session, String roomId, String userId);

        void rejectInvitation(MXSession session, String roomId, String userId);
    }

    /**
     * Replaces both lists at once; unreadCount is a total computed by the caller and is kept
     * alongside the rows.
     */
    public abstract void setRoomSummaries(List<RoomSummary> summaries, List<RoomSummary> pinnedSummaries, int unreadCount);

    /** Puts the room's new summary in its row, or a new row on top. */
    public abstract void updateRoomSummary(RoomSummary roomSummary);

    /**
     * Removes the room from the pinned rows and the other rows alike.
     */
    public abstract void removeRoomSummary(RoomSummary roomSummary);

    /** While disabled, taps on rows do nothing. */
    public abstract void setEnabled(boolean enabled);

    public abstract void setListener(RecentMessagesAdapterListener listener);
}
