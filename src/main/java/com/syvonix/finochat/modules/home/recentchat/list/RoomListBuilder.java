/*
 * Static helpers the recent-chat list relies on. observeRecentChats passes straight through to
 * RoomSummaryLoader, and markAsRead finds the room in the current session through the service
 * locator. The member helpers read a Room's active members in the order the SDK returns them.
 * Event times are formatted through TimeUtils, relative to now.
 */
package com.syvonix.finochat.modules.home.recentchat.list;

import android.content.Context;
import android.text.TextUtils;

import com.syvonix.finochat.business.services.ServiceLocator;
import com.syvonix.finochat.extensions.TimeUtils;
import com.syvonix.finochat.modules.home.recentchat.loader.RoomSummaryLoader;
import com.syvonix.finochat.modules.home.recentchat.summary.RoomSummaries;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.matrix.androidsdk.MXSession;
import org.matrix.androidsdk.data.Room;
import org.matrix.androidsdk.data.RoomSummary;
import org.matrix.androidsdk.rest.model.Event;
import org.matrix.androidsdk.rest.model.RoomMember;

/**
 * What the recent chats are built from: the session's summaries, a row's members and time, and
 * marking a room read.
 */
public class RoomListBuilder {

    public static Observable<RoomSummaries> observeRecentChats(MXSession session) {
        // Nothing runs until something subscribes, and each subscription builds the summaries
        // again.
        return RoomSummaryLoader.load(session);
    }

    /** Sends a read receipt for the room's newest event. */
    public static void markAsRead(Context context, RoomSummary summary) {
        MXSession session = ServiceLocator.getInstance().getSessionManager().getCurrentSession();
        // With no current session, no summary, or a room the session doesn't know, nothing is
        // sent.
        Room room = session == null || summary == null ? null : session.getDataHandler().getRoom(summary.getRoomId());
        if (room != null) {
            room.sendReadReceipt();
        }
    }

    /** A direct chat (m.direct), which shows its other member's avatar. */
    public static boolean isDirectRoom(Room room, RoomSummary summary) {
        // Reads the room state's is_direct flag.
        return room.getState().is_direct;
    }

    /** The first member who isn't myUserId, or null. */
    public static String getOtherMemberId(Room room, String myUserId) {
        // Returns on the first match, so in a room of three it gives whichever other member comes
        // first in the SDK's order.
        for (RoomMember member : room.getActiveMembers()) {
            if (!TextUtils.equals(member.getUserId(), myUserId)) {
                return member.getUserId();
            }
        }
        return null;
    }

    /** The first count members who joined or are invited. */
    public static List<RoomMember> getTopMembers(Room room, int count) {
        List<RoomMember> members = new ArrayList<>(room.getActiveMembers());
        // The result is a separate list, not a subList view: with 6 members and count 4 it holds
        // the first 4, and with 3 members it holds all 3.
        return members.size() > count ? new ArrayList<>(members.subList(0, count)) : members;
    }

    public static String formatEventTime(Context context, Event event) {
        // Uses the event's origin server timestamp, in milliseconds.
        return TimeUtils.formatRelativeTime(context, event.getOriginServerTs());
    }
}
