/*
 * Stand-in for the Matrix Android SDK's IMXStore (not served): where a session keeps its rooms.
 */
package org.matrix.androidsdk.data.store;

import org.matrix.androidsdk.data.Room;
import org.matrix.androidsdk.data.RoomSummary;

import java.util.Collection;

public interface IMXStore {
    void open();

    boolean isReady();

    Collection<Room> getRooms();

    Room getRoom(String roomId);

    void storeRoom(Room room);

    void deleteRoom(String roomId);

    void clear();

    RoomSummary getSummary(String roomId);

    void commit();

    /** Saves the summary as it is now. */
    void flushSummary(RoomSummary summary);

    /** An event of a room by its id, or null. */
    default org.matrix.androidsdk.rest.model.Event getEvent(String eventId, String roomId) {
        Room room = getRoom(roomId);
        if (room != null) {
            for (org.matrix.androidsdk.rest.model.Event event : room.getLiveTimeLine().getEvents()) {
                if (android.text.TextUtils.equals(event.eventId, eventId)) {
                    return event;
                }
            }
        }
        return null;
    }

    /** The room's newest event, or null. */
    default org.matrix.androidsdk.rest.model.Event getLatestEvent(String roomId) {
        Room room = getRoom(roomId);
        java.util.List<org.matrix.androidsdk.rest.model.Event> events = room == null
                ? new java.util.ArrayList<>() : room.getLiveTimeLine().getEvents();
        return events.isEmpty() ? null : events.get(events.size() - 1);
    }

    /** Whether userId has read up to eventId (or past it). */
    default boolean isEventRead(String roomId, String userId, String eventId) {
        Room room = getRoom(roomId);
        if (room == null || userId == null) {
            return false;
        }
        java.util.List<org.matrix.androidsdk.rest.model.Event> events = room.getLiveTimeLine().getEvents();
        int read = -1;
        int index = -1;
        for (int i = 0; i < events.size(); i++) {
            if (android.text.TextUtils.equals(events.get(i).eventId, room.getReceipt(userId))) {
                read = i;
            }
            if (android.text.TextUtils.equals(events.get(i).eventId, eventId)) {
                index = i;
            }
        }
        return index >= 0 && read >= index;
    }

    /** The receipts of the members who have read eventId (not the sender's own when excludeSelf). */
    default java.util.List<org.matrix.androidsdk.data.ReceiptData> getEventReceipts(String roomId, String eventId,
                                                                                    boolean excludeSelf, boolean sort) {
        java.util.List<org.matrix.androidsdk.data.ReceiptData> receipts = new java.util.ArrayList<>();
        Room room = getRoom(roomId);
        if (room == null) {
            return receipts;
        }
        String sender = null;
        for (org.matrix.androidsdk.rest.model.Event e : room.getLiveTimeLine().getEvents()) {
            if (android.text.TextUtils.equals(e.eventId, eventId)) {
                sender = e.sender;
            }
        }
        for (org.matrix.androidsdk.rest.model.RoomMember member : room.getMembers()) {
            String userId = member.getUserId();
            if (excludeSelf && android.text.TextUtils.equals(userId, sender)) {
                continue;
            }
            if (isEventRead(roomId, userId, eventId)) {
                receipts.add(new org.matrix.androidsdk.data.ReceiptData(userId, room.getReceipt(userId)));
            }
        }
        // The sort argument is ignored here, so receipts come in member order, while the SDK's own
        // store sorts them by timestamp, newest first, when sort is true.
        return receipts;
    }
}
