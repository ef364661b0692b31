/*
 * Stand-in for the Matrix Android SDK's MXDataHandler (not served): takes the session's sync into
 * its store's rooms and tells the listeners, on the main thread.
 */
package org.matrix.androidsdk;

import org.matrix.androidsdk.data.MyUser;
import org.matrix.androidsdk.data.Room;
import org.matrix.androidsdk.data.RoomState;
import org.matrix.androidsdk.data.store.IMXStore;
import org.matrix.androidsdk.homeserver.HomeServer;
import org.matrix.androidsdk.listeners.IMXEventListener;
import org.matrix.androidsdk.rest.model.Event;
import org.matrix.androidsdk.rest.model.bingrules.BingRuleSet;
import org.matrix.androidsdk.util.BingRulesManager;
import org.matrix.androidsdk.rest.model.RoomMember;
import org.matrix.androidsdk.rest.model.login.Credentials;

import java.util.ArrayList;
import java.util.List;

public class MXDataHandler {
    private final IMXStore store;
    private final Credentials credentials;
    private final List<IMXEventListener> listeners = new ArrayList<>();
    private HomeServer homeServer;
    private boolean initialSyncComplete;
    private final List<String> directChatRoomIds = new ArrayList<>();
    private BingRulesManager bingRulesManager;
    /** The sync's position: a new token after each batch of events. */
    private String syncToken = "s0";
    private int syncCount;
    private DataRetriever dataRetriever;

    public MXDataHandler(IMXStore store, Credentials credentials) {
        this.store = store;
        this.credentials = credentials;
    }

    void setHomeServer(HomeServer homeServer) {
        this.homeServer = homeServer;
    }

    public HomeServer getHomeServer() {
        return homeServer;
    }

    public DataRetriever getDataRetriever() {
        if (dataRetriever == null) {
            dataRetriever = new DataRetriever(this);
        }
        return dataRetriever;
    }

    public BingRulesManager getBingRulesManager() {
        if (bingRulesManager == null) {
            bingRulesManager = new BingRulesManager(this);
        }
        return bingRulesManager;
    }

    /** The user's push rules. */
    public BingRuleSet pushRules() {
        return getBingRulesManager().pushRules();
    }

    /** The session's own user, with the display name of the user's profile on the homeserver. */
    public MyUser getMyUser() {
        // A new MyUser on each call, so a change made to one is not seen by the next; the SDK
        // keeps a single user object.
        return new MyUser(credentials.userId, homeServer == null ? null : homeServer.getDisplayName(credentials.userId));
    }

    public IMXStore getStore() {
        return store;
    }

    public Credentials getCredentials() {
        return credentials;
    }

    public boolean isInitialSyncComplete() {
        return initialSyncComplete;
    }

    public void addListener(IMXEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(IMXEventListener listener) {
        listeners.remove(listener);
    }

    public Room getRoom(String roomId) {
        // Gives null for a room the store doesn't know, whereas the SDK's one-argument getRoom
        // makes the room, as getRoom(roomId, true) does here.
        return store.getRoom(roomId);
    }

    /** The room, made (empty, until the sync fills it) when create is set and it is not known. */
    public Room getRoom(String roomId, boolean create) {
        Room room = store.getRoom(roomId);
        if (room == null && create) {
            room = new Room(this, roomId);
            store.storeRoom(room);
        }
        return room;
    }

    public boolean doesRoomExist(String roomId) {
        return roomId != null && store.getRoom(roomId) != null;
    }

    /** Takes an event that was never delivered out of its room. */
    public void deleteRoomEvent(org.matrix.androidsdk.rest.model.Event event) {
        Room room = store.getRoom(event.roomId);
        if (room != null) {
            room.removeEvent(event);
        }
    }

    /** The ids of the user's direct chats. */
    public List<String> getDirectChatRoomIdsList() {
        return new ArrayList<>(directChatRoomIds);
    }

    /** Takes the user's m.direct into the list and the rooms' is_direct. */
    private void handleDirectChats(Event event) {
        directChatRoomIds.clear();
        for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : event.getContentAsJsonObject().entrySet()) {
            for (com.google.gson.JsonElement id : e.getValue().getAsJsonArray()) {
                directChatRoomIds.add(id.getAsString());
            }
        }
        for (Room room : store.getRooms()) {
            room.getState().is_direct = directChatRoomIds.contains(room.getRoomId());
        }
    }

    void onInitialSync(List<Event> events) {
        for (Event event : events) {
            if (Event.EVENT_TYPE_DIRECT.equals(event.type)) {
                handleDirectChats(event);
            } else {
                roomOf(event).handleEvent(event, false);
            }
        }
        initialSyncComplete = true;
        for (IMXEventListener l : new ArrayList<>(listeners)) {
            l.onInitialSyncComplete(nextToken());
        }
    }

    void onLiveEvent(Event event) {
        if (Event.EVENT_TYPE_DIRECT.equals(event.type)) {
            handleDirectChats(event);
            for (IMXEventListener l : new ArrayList<>(listeners)) {
                l.onDirectMessageChatRoomsListUpdate();
            }
            return;
        }
        boolean isNew = store.getRoom(event.roomId) == null;
        Room room = roomOf(event);
        room.handleEvent(event, true);
        List<IMXEventListener> current = new ArrayList<>(listeners);
        if (isNew) {
            room.getState().is_direct = directChatRoomIds.contains(room.getRoomId());
            for (IMXEventListener l : current) {
                l.onNewRoom(room.getRoomId());
            }
        }
        if (Event.EVENT_TYPE_STATE_ROOM_MEMBER.equals(event.type) && credentials.userId.equals(event.stateKey)) {
            String membership = event.getContentAsJsonObject().get("membership").getAsString();
            for (IMXEventListener l : current) {
                if (RoomMember.MEMBERSHIP_JOIN.equals(membership)) {
                    l.onJoinRoom(room.getRoomId());
                } else if (RoomMember.MEMBERSHIP_LEAVE.equals(membership)) {
                    l.onLeaveRoom(room.getRoomId());
                }
            }
            if (RoomMember.MEMBERSHIP_LEAVE.equals(membership)) {
                store.deleteRoom(room.getRoomId());
            }
        }
        if (Event.EVENT_TYPE_TAGS.equals(event.type)) {
            for (IMXEventListener l : current) {
                l.onRoomTagEvent(room.getRoomId());
            }
        } else if (!Event.EVENT_TYPE_RECEIPT.equals(event.type) && !Event.EVENT_TYPE_TYPING.equals(event.type)) {
            RoomState state = room.getState();
            for (IMXEventListener l : current) {
                l.onLiveEvent(event, state);
            }
        }
        String fromToken = syncToken;
        String toToken = nextToken();
        for (IMXEventListener l : current) {
            l.onLiveEventsChunkProcessed(fromToken, toToken);
        }
    }

    private String nextToken() {
        // Tokens are a local count, s1, s2 and so on, not the homeserver's batch tokens the SDK
        // passes on, so they mean nothing to the server.
        syncToken = "s" + (++syncCount);
        return syncToken;
    }

    private Room roomOf(Event event) {
        Room room = store.getRoom(event.roomId);
        if (room == null) {
            room = new Room(this, event.roomId);
            store.storeRoom(room);
        }
        return room;
    }

    void clear() {
        store.clear();
        directChatRoomIds.clear();
        initialSyncComplete = false;
    }
}
