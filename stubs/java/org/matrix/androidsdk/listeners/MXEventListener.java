/*
 * Stand-in for the Matrix Android SDK's MXEventListener (not served): an IMXEventListener that
 * ignores everything unless overridden.
 */
package org.matrix.androidsdk.listeners;

import org.matrix.androidsdk.data.RoomState;
import org.matrix.androidsdk.rest.model.Event;

import java.util.List;

public class MXEventListener implements IMXEventListener {
    @Override
    public void onStoreReady() {
    }

    @Override
    public void onLiveEvent(Event event, RoomState roomState) {
    }

    @Override
    public void onLiveEventsChunkProcessed(String fromToken, String toToken) {
    }

    @Override
    public void onInitialSyncComplete(String toToken) {
    }

    @Override
    public void onIgnoredUsersListUpdate() {
    }

    @Override
    public void onNewRoom(String roomId) {
    }

    @Override
    public void onJoinRoom(String roomId) {
    }

    @Override
    public void onLeaveRoom(String roomId) {
    }

    @Override
    public void onRoomFlush(String roomId) {
    }

    @Override
    public void onRoomTagEvent(String roomId) {
    }

    @Override
    public void onReadMarkerEvent(String roomId) {
    }

    @Override
    public void onReceiptEvent(String roomId, List<String> senderIds) {
    }

    @Override
    public void onDirectMessageChatRoomsListUpdate() {
    }

    @Override
    public void onEventDecrypted(Event event) {
    }
}
