/*
 * Stand-in for the Matrix Android SDK's Room (not served): a room as one session sees it (state,
 * timeline, read receipts), whose requests go to the in-memory homeserver. Answers arrive on the
 * main thread; the events a request makes come back through the session's sync, as on a server.
 */
package org.matrix.androidsdk.data;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import org.matrix.androidsdk.MXDataHandler;
import org.matrix.androidsdk.homeserver.HomeServer;
import org.matrix.androidsdk.listeners.IMXEventListener;
import org.matrix.androidsdk.rest.callback.ApiCallback;
import org.matrix.androidsdk.rest.model.Event;
import org.matrix.androidsdk.rest.model.RoomMember;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Room {
    private final String roomId;
    private final MXDataHandler dataHandler;
    private final RoomState state;
    private final RoomAccountData accountData = new RoomAccountData();
    private final List<Event> timeline = new ArrayList<>();
    /** userId -> the last event the user has read. */
    private final Map<String, String> receipts = new HashMap<>();
    private final List<IMXEventListener> listeners = new ArrayList<>();
    private List<String> typingUsers = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public Room(MXDataHandler dataHandler, String roomId) {
        this.dataHandler = dataHandler;
        this.roomId = roomId;
        this.state = new RoomState(roomId);
    }

    /** Takes an event from the sync (live or initial) into the state, timeline or receipts. */
    public void handleEvent(Event event, boolean live) {
        if (Event.EVENT_TYPE_RECEIPT.equals(event.getType())) {
            List<String> senders = new ArrayList<>();
            for (Map.Entry<String, com.google.gson.JsonElement> e : event.getContentAsJsonObject().entrySet()) {
                for (String userId : e.getValue().getAsJsonObject().getAsJsonObject("m.read").keySet()) {
                    receipts.put(userId, e.getKey());
                    senders.add(userId);
                }
            }
            for (IMXEventListener l : new ArrayList<>(listeners)) {
                l.onReceiptEvent(roomId, senders);
            }
            return;
        }
        if (Event.EVENT_TYPE_TAGS.equals(event.getType())) {
            accountData.handleTagEvent(event);
            return;
        }
        if (Event.EVENT_TYPE_TYPING.equals(event.getType())) {
            typingUsers = new ArrayList<>();
            for (com.google.gson.JsonElement id : event.getContentAsJsonObject().getAsJsonArray("user_ids")) {
                typingUsers.add(id.getAsString());
            }
            for (IMXEventListener l : new ArrayList<>(listeners)) {
                l.onLiveEvent(event, state);
            }
            return;
        }
        if (Event.EVENT_TYPE_REDACTION.equals(event.getType()) && event.getContentAsJsonObject() != null
                && event.getContentAsJsonObject().has("redacts")) {
            String redacts = event.getContentAsJsonObject().get("redacts").getAsString();
            for (Event e : timeline) {
                if (TextUtils.equals(e.eventId, redacts)) {
                    e.content = new JsonObject();
                }
            }
        }
        if (event.stateKey != null) {
            state.apply(event);
        }
        // The echo of an event sent from here replaces its local copy.
        for (int i = 0; i < timeline.size(); i++) {
            if (TextUtils.equals(timeline.get(i).eventId, event.eventId)) {
                timeline.remove(i);
                break;
            }
        }
        timeline.add(event);
        if (live) {
            for (IMXEventListener l : new ArrayList<>(listeners)) {
                l.onLiveEvent(event, state);
            }
        }
    }

    public String getRoomId() {
        return roomId;
    }

    public MXDataHandler getDataHandler() {
        return dataHandler;
    }

    public RoomState getState() {
        return state;
    }

    public RoomState getLiveState() {
        return state;
    }

    public RoomAccountData getAccountData() {
        return accountData;
    }

    /** Whether this user was invited here to a direct chat (the invitation's is_direct). */
    public boolean isDirectChatInvitation() {
        RoomMember me = state.getMember(myUserId());
        return me != null && me.is_direct;
    }

    /** Whether this user is invited and hasn't joined yet. */
    public boolean isInvited() {
        RoomMember me = state.getMember(myUserId());
        return me != null && RoomMember.MEMBERSHIP_INVITE.equals(me.membership);
    }

    /**
     * Removes oldTag (if given) and adds newTag (if given) with its order; the m.tag event comes
     * back through the sync.
     */
    public void replaceTag(String oldTag, String newTag, double newTagOrder, ApiCallback<Void> callback) {
        request(callback, () -> {
            if (oldTag != null && !TextUtils.equals(oldTag, newTag)) {
                server().setRoomTag(token(), roomId, oldTag, null);
            }
            if (newTag != null) {
                server().setRoomTag(token(), roomId, newTag, newTagOrder);
            }
        });
    }

    public Collection<RoomMember> getMembers() {
        return state.getMembers();
    }

    /** Members who joined or are invited. */
    public Collection<RoomMember> getActiveMembers() {
        return state.getDisplayableMembers();
    }

    public RoomMember getMember(String userId) {
        return state.getMember(userId);
    }

    /** The room's name, else the other members' names (or ids), else the room id. */
    public String getName(String myUserId) {
        if (!TextUtils.isEmpty(state.name)) {
            return state.name;
        }
        List<String> names = new ArrayList<>();
        for (RoomMember m : getActiveMembers()) {
            if (!TextUtils.equals(m.getUserId(), myUserId)) {
                names.add(TextUtils.isEmpty(m.getName()) ? m.getUserId() : m.getName());
            }
        }
        return names.isEmpty() ? roomId : TextUtils.join(", ", names);
    }

    /** Whether the room's state has arrived (the initial sync is done). */
    public boolean isReady() {
        return dataHandler.isInitialSyncComplete();
    }

    /** Leaving answers at once here, so no room is ever halfway out. */
    public boolean isLeaving() {
        return false;
    }

    public EventTimeline getLiveTimeLine() {
        // A new wrapper on each call, where the SDK's room keeps one live timeline object.
        return new EventTimeline(timeline);
    }

    /** The event this user has read up to. */
    public String getReadMarkerEventId() {
        return receipts.get(myUserId());
    }

    /** The event userId has read up to. */
    public String getReceipt(String userId) {
        return receipts.get(userId);
    }

    /** Stops showing an event whose sending has failed or is cancelled. */
    public void cancelEventSending(Event event) {
        event.mSentState = Event.SentState.UNDELIVERABLE;
    }

    /** Takes an event that was never sent out of the timeline. */
    public void removeEvent(Event event) {
        timeline.remove(event);
    }

    /** Redacts (withdraws) an event; the redaction comes back through the sync. */
    public void redact(String eventId, ApiCallback<Event> callback) {
        JsonObject content = new JsonObject();
        content.addProperty("redacts", eventId);
        try {
            server().send(token(), roomId, Event.EVENT_TYPE_REDACTION, content, null);
            if (callback != null) {
                // The callback gets null, where the SDK's hands back the redacted event.
                main.post(() -> callback.onSuccess(null));
            }
        } catch (HomeServer.Refusal refusal) {
            if (callback != null) {
                main.post(() -> callback.onMatrixError(refusal.error));
            }
        }
    }

    public String getTopic() {
        return state.topic;
    }

    /** The room's summary: its newest event that a summary shows. */
    public RoomSummary getSummary() {
        for (int i = timeline.size() - 1; i >= 0; i--) {
            if (RoomSummary.isSupportedEvent(timeline.get(i))) {
                return new RoomSummary(roomId, timeline.get(i));
            }
        }
        return new RoomSummary(roomId, null);
    }

    /** The messages of others after the last one this user has read. */
    public int getUnreadEventsCount() {
        String read = receipts.get(myUserId());
        int count = 0;
        for (int i = timeline.size() - 1; i >= 0; i--) {
            Event event = timeline.get(i);
            if (read != null && TextUtils.equals(read, event.eventId)) {
                break;
            }
            if (Event.EVENT_TYPE_MESSAGE.equals(event.getType()) && !TextUtils.equals(event.sender, myUserId())) {
                count++;
            }
        }
        return count;
    }

    public void addEventListener(IMXEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeEventListener(IMXEventListener listener) {
        listeners.remove(listener);
    }

    /** Shows an event in the timeline before the server has it. */
    public void storeOutgoingEvent(Event event) {
        event.roomId = roomId;
        timeline.add(event);
    }

    /** Sends the event; it is SENDING meanwhile, then SENT, or UNDELIVERABLE with the error. */
    public void sendEvent(Event event, ApiCallback<Void> callback) {
        event.mSentState = Event.SentState.SENDING;
        event.sender = myUserId();
        try {
            event.eventId = server().send(token(), roomId, event.getType(), event.getContentAsJsonObject(),
                    event.stateKey);
            event.mSentState = Event.SentState.SENT;
            if (callback != null) {
                main.post(() -> callback.onSuccess(null));
            }
        } catch (HomeServer.Refusal refusal) {
            event.mSentState = Event.SentState.UNDELIVERABLE;
            event.unsentMatrixError = refusal.error;
            event.unsentException = refusal;
            if (callback != null) {
                main.post(() -> callback.onMatrixError(refusal.error));
            }
        }
    }

    /** The users typing in the room now. */
    public List<String> getTypingUsers() {
        return typingUsers;
    }

    /** Starts or stops this user's typing notice (timeout is left to the sender's own timer). */
    public void sendTypingNotification(boolean isTyping, int timeout, ApiCallback<Void> callback) {
        request(callback, () -> server().setTyping(token(), roomId, isTyping));
    }

    /** Who may read the history: "invited", "joined", "shared" or "world_readable". */
    public void updateHistoryVisibility(String visibility, ApiCallback<Void> callback) {
        updateState(Event.EVENT_TYPE_STATE_HISTORY_VISIBILITY, "history_visibility", visibility, callback);
    }

    /** Marks the newest event read. */
    public boolean sendReadReceipt() {
        if (timeline.isEmpty()) {
            return false;
        }
        sendReadReceipt(timeline.get(timeline.size() - 1), null);
        return true;
    }

    /** Marks the event read (the newest one when event is null). */
    public void sendReadReceipt(Event event, ApiCallback<Void> callback) {
        Event read = event != null || timeline.isEmpty() ? event : timeline.get(timeline.size() - 1);
        if (read == null || read.eventId == null) {
            return;
        }
        request(callback, () -> server().sendReceipt(token(), roomId, read.eventId));
    }

    public void invite(List<String> userIds, ApiCallback<Void> callback) {
        request(callback, () -> {
            for (String userId : userIds) {
                server().setMembership(roomId, myUserId(), userId, RoomMember.MEMBERSHIP_INVITE);
            }
        });
    }

    public void invite(String userId, ApiCallback<Void> callback) {
        List<String> ids = new ArrayList<>();
        ids.add(userId);
        invite(ids, callback);
    }

    public void join(ApiCallback<Void> callback) {
        request(callback, () -> server().setMembership(roomId, myUserId(), myUserId(), RoomMember.MEMBERSHIP_JOIN));
    }

    public void kick(String userId, ApiCallback<Void> callback) {
        request(callback, () -> server().setMembership(roomId, myUserId(), userId, RoomMember.MEMBERSHIP_LEAVE));
    }

    public void leave(ApiCallback<Void> callback) {
        request(callback, () -> server().setMembership(roomId, myUserId(), myUserId(), RoomMember.MEMBERSHIP_LEAVE));
    }

    public void updateName(String name, ApiCallback<Void> callback) {
        updateState(Event.EVENT_TYPE_STATE_ROOM_NAME, "name", name, callback);
    }

    public void updateTopic(String topic, ApiCallback<Void> callback) {
        updateState(Event.EVENT_TYPE_STATE_ROOM_TOPIC, "topic", topic, callback);
    }

    private void updateState(String type, String key, String value, ApiCallback<Void> callback) {
        JsonObject content = new JsonObject();
        content.addProperty(key, value);
        request(callback, () -> server().send(token(), roomId, type, content, ""));
    }

    private interface Request {
        void run() throws HomeServer.Refusal;
    }

    private void request(ApiCallback<Void> callback, Request request) {
        // The homeserver call runs on this thread before request returns and only the callback is
        // posted; the SDK's room makes it in the background.
        try {
            request.run();
            if (callback != null) {
                main.post(() -> callback.onSuccess(null));
            }
        } catch (HomeServer.Refusal refusal) {
            // Only Refusal is caught, so the callback never gets onNetworkError or
            // onUnexpectedError, which the SDK can also call.
            if (callback != null) {
                main.post(() -> callback.onMatrixError(refusal.error));
            }
        }
    }

    private HomeServer server() {
        return dataHandler.getHomeServer();
    }

    private String token() {
        return dataHandler.getCredentials().accessToken;
    }

    private String myUserId() {
        return dataHandler.getCredentials().userId;
    }
}
