/*
 * Holds, for the whole process, the user id and room id of the room on screen; other code sets
 * both. RoomSummaryLoader leaves a room's unread events out of the total only when both match the
 * session's user and that room, and a null value matches no real id.
 */
package com.syvonix.finochat.modules.home.recentchat.list;

/**
 * Which room is open on screen now (and whose): its messages are being read, so the recent chats
 * leave them out of the unread count.
 */
public class RecentChatManager {
    private static final RecentChatManager INSTANCE = new RecentChatManager();

    private String currentUser;
    private String currentRoom;

    public static RecentChatManager getInstance() {
        return INSTANCE;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(String currentUser) {
        this.currentUser = currentUser;
    }

    public String getCurrentRoom() {
        return currentRoom;
    }

    public void setCurrentRoom(String currentRoom) {
        this.currentRoom = currentRoom;
    }
}
