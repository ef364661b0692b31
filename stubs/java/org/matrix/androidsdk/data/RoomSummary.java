/*
 * Stand-in for the Matrix Android SDK's RoomSummary (not served): a room as the recent-chat list
 * shows it, with its latest event.
 */
package org.matrix.androidsdk.data;

import org.matrix.androidsdk.rest.model.Event;

public class RoomSummary {
    private final String roomId;
    private final Event latestReceivedEvent;

    public RoomSummary(String roomId, Event latestReceivedEvent) {
        this.roomId = roomId;
        this.latestReceivedEvent = latestReceivedEvent;
    }

    /** Whether the event can stand as a room's latest event (messages and state changes). */
    public static boolean isSupportedEvent(Event event) {
        // Fewer types than the SDK's, which also takes encrypted events and calls.
        String type = event.getType();
        return Event.EVENT_TYPE_MESSAGE.equals(type) || Event.EVENT_TYPE_STATE_ROOM_MEMBER.equals(type)
                || Event.EVENT_TYPE_STATE_ROOM_NAME.equals(type) || Event.EVENT_TYPE_STATE_ROOM_TOPIC.equals(type)
                || Event.EVENT_TYPE_STATE_ROOM_CREATE.equals(type);
    }

    public String getRoomId() {
        return roomId;
    }

    public Event getLatestReceivedEvent() {
        return latestReceivedEvent;
    }
}
