/*
 * Stand-in for the Matrix Android SDK's MXFileStore (not served): keeps the session's rooms in
 * memory (the in-memory homeserver gives them back on every sync, so nothing is written to files).
 */
package org.matrix.androidsdk.data.store;

import android.content.Context;

import org.matrix.androidsdk.HomeServerConnectionConfig;
import org.matrix.androidsdk.data.Room;
import org.matrix.androidsdk.data.RoomSummary;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class MXFileStore implements IMXStore {
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    private boolean ready;

    public MXFileStore(HomeServerConnectionConfig config, Context context) {
    }

    @Override
    public void open() {
        // The store is ready at once, whereas the SDK's file store loads its data on a background
        // thread before it becomes ready.
        ready = true;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public Collection<Room> getRooms() {
        return new ArrayList<>(rooms.values());
    }

    @Override
    public Room getRoom(String roomId) {
        return rooms.get(roomId);
    }

    @Override
    public void storeRoom(Room room) {
        rooms.put(room.getRoomId(), room);
    }

    @Override
    public void deleteRoom(String roomId) {
        rooms.remove(roomId);
    }

    @Override
    public void clear() {
        rooms.clear();
    }

    @Override
    public RoomSummary getSummary(String roomId) {
        Room room = rooms.get(roomId);
        return room == null ? null : room.getSummary();
    }

    /** Nothing to write: the rooms live in memory. */
    @Override
    public void commit() {
    }

    /** Nothing to write: summaries are made from the rooms in memory. */
    @Override
    public void flushSummary(RoomSummary summary) {
    }
}
