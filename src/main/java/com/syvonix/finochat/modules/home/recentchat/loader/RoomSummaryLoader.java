/*
 * Builds RoomSummaries from the session's store in one pass. Each room the user has joined or been
 * invited to, and which has a summary, goes into either the pinned list or the ordinary list, and
 * unread counts are added up along the way. Pinned rooms are then ordered by their favourite tag
 * order and mapped back to summaries. Ordinary rooms are ordered with the newest received event
 * first. load wraps the build in an Observable, so it runs on whichever thread subscribes.
 */
package com.syvonix.finochat.modules.home.recentchat.loader;

import android.text.TextUtils;

import com.syvonix.finochat.modules.home.recentchat.list.RecentChatManager;
import com.syvonix.finochat.modules.home.recentchat.summary.RoomSummaries;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.matrix.androidsdk.MXSession;
import org.matrix.androidsdk.data.Room;
import org.matrix.androidsdk.data.RoomAccountData;
import org.matrix.androidsdk.data.RoomSummary;
import org.matrix.androidsdk.data.store.IMXStore;
import org.matrix.androidsdk.rest.model.Event;
import org.matrix.androidsdk.rest.model.RoomMember;

/**
 * Reads the session's rooms into recent chats: the rooms the user is in or invited to, newest
 * first, favourites (tag m.favourite, by their order) apart; a room tagged "delete" stays out
 * until a new message arrives.
 */
public class RoomSummaryLoader {

    public static Observable<RoomSummaries> load(MXSession session) {
        // fromCallable defers the build until subscription, and an exception in build reaches the
        // subscriber as an error.
        return Observable.fromCallable(() -> build(session));
    }

    private static RoomSummaries build(MXSession session) {
        IMXStore store = session.getDataHandler().getStore();
        List<RoomSummary> summaries = new ArrayList<>();
        List<RoomSummary> pinned = new ArrayList<>();
        List<Room> pinnedRooms = new ArrayList<>();
        int unreadCount = 0;
        RecentChatManager current = RecentChatManager.getInstance();
        for (Room room : store.getRooms()) {
            RoomMember me = room.getMember(session.getMyUserId());
            // Rooms the user left, was removed from, or never joined are skipped.
            if (me == null || !(RoomMember.MEMBERSHIP_JOIN.equals(me.membership)
                    || RoomMember.MEMBERSHIP_INVITE.equals(me.membership))) {
                continue;
            }
            RoomSummary summary = store.getSummary(room.getRoomId());
            RoomAccountData accountData = room.getAccountData();
            int unread = room.getUnreadEventsCount();
            // Since && binds before ||, a room is skipped when it has no summary, or when it
            // carries the delete tag and has no unread events; one unread event brings it back.
            if (summary == null || accountData.getTagOrder("delete") != null && unread == 0) {
                continue;
            }
            // The room open on screen for this same user adds nothing to the total, even with
            // unread events, but it is still listed.
            if (!(TextUtils.equals(current.getCurrentUser(), session.getMyUserId())
                    && TextUtils.equals(current.getCurrentRoom(), room.getRoomId()))) {
                // Rooms skipped above never count toward the total.
                unreadCount += unread;
            }
            if (accountData.getTagOrder("m.favourite") != null) {
                pinnedRooms.add(room);
            } else {
                summaries.add(summary);
            }
        }
        // Sorted ascending by tag order, so orders 0.1 and 0.5 put the 0.1 room first; only rooms
        // whose order was non-null entered this list.
        Collections.sort(pinnedRooms, (r1, r2) -> Double.compare(r1.getAccountData().getTagOrder("m.favourite"),
                r2.getAccountData().getTagOrder("m.favourite")));
        for (Room room : pinnedRooms) {
            // Summaries are looked up again by room id after sorting, because the sort works on
            // rooms.
            pinned.add(store.getSummary(room.getRoomId()));
        }
        // Comparing s2 before s1 sorts in descending order, newest first.
        Collections.sort(summaries, (s1, s2) -> Long.compare(timeOf(s2), timeOf(s1)));
        return new RoomSummaries(summaries, pinned, unreadCount);
    }

    private static long timeOf(RoomSummary summary) {
        Event event = summary.getLatestReceivedEvent();
        // A room with no received event counts as time 0, so it sorts last.
        return event == null ? 0 : event.getOriginServerTs();
    }
}
