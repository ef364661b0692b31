package com.syvonix.finochat.modules.home.recentchat.summary;

import org.matrix.androidsdk.data.RoomSummary;

import java.util.List;

/**
 * The recent chats at one moment: the pinned (favourite) rooms, the others, and how many messages
 * are unread in all.
 */
public class RoomSummaries {
    private final List<RoomSummary> summaries;
    private final List<RoomSummary> pinnedSummaries;
    private final int unreadCount;

    public RoomSummaries(List<RoomSummary> summaries, List<RoomSummary> pinnedSummaries, int unreadCount) {
        this.summaries = summaries;
        this.pinnedSummaries = pinnedSummaries;
        this.unreadCount = unreadCount;
    }

    public List<RoomSummary> getSummaries() {
        return summaries;
    }

    public List<RoomSummary> getPinnedSummaries() {
        return pinnedSummaries;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
