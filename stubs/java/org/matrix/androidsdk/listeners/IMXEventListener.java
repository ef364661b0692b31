/*
 * Stand-in for the Matrix Android SDK's IMXEventListener (not served): what a session's data handler
 * and a room tell their listeners.
 */
package org.matrix.androidsdk.listeners;

import org.matrix.androidsdk.data.RoomState;
import org.matrix.androidsdk.rest.model.Event;

import java.util.List;

public interface IMXEventListener {
    void onStoreReady();

    void onLiveEvent(Event event, RoomState roomState);

    void onLiveEventsChunkProcessed(String fromToken, String toToken);

    void onInitialSyncComplete(String toToken);

    void onIgnoredUsersListUpdate();

    void onNewRoom(String roomId);

    void onJoinRoom(String roomId);

    void onLeaveRoom(String roomId);

    void onRoomFlush(String roomId);

    void onRoomTagEvent(String roomId);

    void onReadMarkerEvent(String roomId);

    void onReceiptEvent(String roomId, List<String> senderIds);

    void onDirectMessageChatRoomsListUpdate();

    /** An encrypted event became readable (never here: the homeserver has no crypto). */
    void onEventDecrypted(Event event);
}
