/*
 * Keeps two lists of RoomSummary, pinned rows first and then the rest, and maps a list position
 * into them by offset. Summaries arrive through setRoomSummaries, updateRoomSummary and
 * removeRoomSummary, and each of these redraws the whole list. Binding looks up the live Room in
 * the session for every row. It fills the avatar, name, time and unread badge, and then either the
 * last text message or an invitation with accept and reject buttons. Taps open RoomActivity only
 * while enabled; long presses and the invitation buttons go to the listener.
 */
package com.syvonix.finochat.modules.home.recentchat.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvonix.finochat.R;
import com.syvonix.finochat.image.ImageLoaders;
import com.syvonix.finochat.modules.home.recentchat.list.RoomListBuilder;
import com.syvonix.finochat.modules.room.chat.helper.RoomNameUtils;
import com.syvonix.finochat.modules.room.chat.ui.RoomActivity;

import java.util.ArrayList;
import java.util.List;

import org.matrix.androidsdk.MXSession;
import org.matrix.androidsdk.data.Room;
import org.matrix.androidsdk.data.RoomSummary;
import org.matrix.androidsdk.rest.model.Event;
import org.matrix.androidsdk.rest.model.RoomMember;
import org.matrix.androidsdk.util.JsonUtils;

/**
 * One row per room: avatar, name, time, last message and unread count; an invitation shows accept
 * and reject instead. A tap opens the room, a long press the room's menu.
 */
public class RecentMessagesAdapterImpl extends RecentMessagesAdapter {

    private final Activity activity;
    private final MXSession session;
    /**
     * Owned by the adapter: callers' lists are copied in, so later changes to them don't reach the
     * rows until they are passed in again.
     */
    private final List<RoomSummary> pinnedSummaries = new ArrayList<>();
    private final List<RoomSummary> summaries = new ArrayList<>();
    private int unreadCount;
    /**
     * Starts false, so taps do nothing until setEnabled(true) is called.
     */
    private boolean enabled;
    private RecentMessagesAdapterListener listener;

    public RecentMessagesAdapterImpl(Activity activity, MXSession session) {
        this.activity = activity;
        this.session = session;
    }

    @Override
    public void setRoomSummaries(List<RoomSummary> summaries, List<RoomSummary> pinnedSummaries, int unreadCount) {
        this.summaries.clear();
        this.summaries.addAll(summaries);
        this.pinnedSummaries.clear();
        this.pinnedSummaries.addAll(pinnedSummaries);
        // Kept only for getUnreadCount; binding reads each room's own count instead.
        this.unreadCount = unreadCount;
        notifyDataSetChanged();
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    @Override
    public void updateRoomSummary(RoomSummary roomSummary) {
        // Pinned rows are searched first. Only a room found in neither list is added, at the top
        // of the unpinned rows, so a pinned room is updated in place rather than added again.
        if (!replace(pinnedSummaries, roomSummary) && !replace(summaries, roomSummary)) {
            summaries.add(0, roomSummary);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the first row with the same room id and reports whether one was found;
     * TextUtils.equals also counts two null ids as equal.
     */
    private static boolean replace(List<RoomSummary> list, RoomSummary roomSummary) {
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getRoomId(), roomSummary.getRoomId())) {
                list.set(i, roomSummary);
                return true;
            }
        }
        return false;
    }

    @Override
    public void removeRoomSummary(RoomSummary roomSummary) {
        remove(pinnedSummaries, roomSummary.getRoomId());
        remove(summaries, roomSummary.getRoomId());
        notifyDataSetChanged();
    }

    private static void remove(List<RoomSummary> list, String roomId) {
        // Walking backwards keeps a removal from shifting rows that are still to be checked, so
        // every row with the id is removed.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(list.get(i).getRoomId(), roomId)) {
                list.remove(i);
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void setListener(RecentMessagesAdapterListener listener) {
        this.listener = listener;
    }

    private RoomSummary getItem(int position) {
        // Positions below the pinned count index pinned rows, and the rest are offset: with 2
        // pinned rows, position 5 is summaries[3].
        return position < pinnedSummaries.size() ? pinnedSummaries.get(position)
                : summaries.get(position - pinnedSummaries.size());
    }

    @Override
    public int getItemCount() {
        return pinnedSummaries.size() + summaries.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_recent_message, parent, false);
        // An empty anonymous subclass, because ViewHolder is abstract; child views are looked up
        // again on each bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RoomSummary summary = getItem(position);
        // A row counts as a favourite only by its position in the pinned part.
        boolean isFav = position < pinnedSummaries.size();
        View itemView = holder.itemView;
        Room room = session.getDataHandler().getRoom(summary.getRoomId());
        // Without a live Room the row can't be filled, so binding stops here before any listener
        // is set.
        if (room == null) {
            return;
        }
        // Selected is set for pinned rows and cleared for the others, because views are recycled
        // between positions.
        itemView.setSelected(isFav);
        ImageLoaders.getRoomAvatarLoader().loadRoomAvatarWithSummary(activity, session, room, summary,
                (ImageView) itemView.findViewById(R.id.iv_avatar));
        ((TextView) itemView.findViewById(R.id.tv_name)).setText(RoomNameUtils.getRoomName(activity, session, room));

        // The newest received event drives both the time and the preview; without one, both are
        // empty.
        Event event = summary.getLatestReceivedEvent();
        ((TextView) itemView.findViewById(R.id.tv_time)).setText(event == null ? "" : RoomListBuilder.formatEventTime(activity, event));
        TextView unreadView = itemView.findViewById(R.id.tv_unread_count);
        int unread = room.getUnreadEventsCount();
        // At zero the badge is hidden, but its text is still set.
        unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        unreadView.setText(String.valueOf(unread));

        RoomMember me = room.getMember(session.getMyUserId());
        // The user is invited when their membership here is invite. That switches the row to the
        // invitation layout and turns off both tap and long press.
        boolean invited = me != null && RoomMember.MEMBERSHIP_INVITE.equals(me.membership);
        TextView messageView = itemView.findViewById(R.id.tv_message);
        itemView.findViewById(R.id.ll_invitation).setVisibility(invited ? View.VISIBLE : View.GONE);
        if (invited) {
            // The inviter id is read once and used for the message and both buttons.
            String inviter = me.getInviterId();
            // is_direct on the user's membership chooses the friend-request wording over the
            // room-invitation wording, with the inviter's display name filled in.
            messageView.setText(activity.getString(me.is_direct ? R.string.invitation_to_be_friend : R.string.invitation_to_room,
                    room.getState().getMemberName(inviter)));
            itemView.findViewById(R.id.btn_accept_invitation).setOnClickListener(v -> {
                if (listener != null) {
                    listener.acceptInvitation(session, room.getRoomId(), inviter);
                }
            });
            itemView.findViewById(R.id.btn_reject_invitation).setOnClickListener(v -> {
                if (listener != null) {
                    listener.rejectInvitation(session, room.getRoomId(), inviter);
                }
            });
        } else {
            // Only message events show a preview, with the body parsed from their content; every
            // other event type leaves the line blank.
            messageView.setText(event == null || !Event.EVENT_TYPE_MESSAGE.equals(event.getType()) ? ""
                    : JsonUtils.toMessage(event.getContent()).body);
        }

        // The listeners read enabled and listener when clicked, not when bound, so later
        // setEnabled and setListener calls apply to rows already shown.
        itemView.setOnClickListener(v -> {
            if (enabled && !invited) {
                RoomActivity.start(activity, room.getRoomId());
            }
        });
        itemView.setOnLongClickListener(v -> {
            if (listener != null && !invited) {
                listener.showRoomMenu(room, v, isFav, summary);
            }
            // Returns true even when nothing happens, so a long press never also triggers a click.
            return true;
        });
    }
}
