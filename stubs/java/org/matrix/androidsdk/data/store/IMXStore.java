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
}
