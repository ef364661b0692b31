/*
 * Stand-in for the Matrix Android SDK's Event (not served): a room event as the homeserver sends it.
 */
package org.matrix.androidsdk.rest.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class Event {
    public static final String EVENT_TYPE_MESSAGE = "m.room.message";
    public static final String EVENT_TYPE_STATE_ROOM_CREATE = "m.room.create";
    public static final String EVENT_TYPE_STATE_ROOM_MEMBER = "m.room.member";
    public static final String EVENT_TYPE_STATE_ROOM_NAME = "m.room.name";
    public static final String EVENT_TYPE_STATE_ROOM_TOPIC = "m.room.topic";
    public static final String EVENT_TYPE_RECEIPT = "m.receipt";
    public static final String EVENT_TYPE_TYPING = "m.typing";
    /** The user's direct chats (account data, no room). */
    public static final String EVENT_TYPE_DIRECT = "m.direct";
    public static final String EVENT_TYPE_REDACTION = "m.room.redaction";
    public static final String EVENT_TYPE_MESSAGE_ENCRYPTION = "m.room.encryption";
    public static final String EVENT_TYPE_STATE_ROOM_POWER_LEVELS = "m.room.power_levels";
    public static final String EVENT_TYPE_STATE_HISTORY_VISIBILITY = "m.room.history_visibility";
    /** A user's own tags on a room (room account data). */
    public static final String EVENT_TYPE_TAGS = "m.tag";

    /** Where an event this session sends is on its way to the homeserver. */
    public enum SentState {
        UNSENT,
        SENDING,
        SENT,
        UNDELIVERABLE
    }

    public String type;
    public JsonElement content;
    public String eventId;
    public String roomId;
    public String sender;
    public String stateKey;
    public long originServerTs;
    /** Events that arrive from the homeserver are SENT. */
    public SentState mSentState = SentState.SENT;
    public Exception unsentException;
    public MatrixError unsentMatrixError;

    public Event() {
    }

    public Event(String type, JsonObject content, String sender, String roomId) {
        this.type = type;
        this.content = content;
        this.sender = sender;
        this.roomId = roomId;
    }

    /** A message of sender in roomId, made here and not yet sent. */
    public Event(Message message, String sender, String roomId) {
        this(EVENT_TYPE_MESSAGE, new com.google.gson.Gson().toJsonTree(message).getAsJsonObject(), sender, roomId);
        originServerTs = System.currentTimeMillis();
        mSentState = SentState.UNSENT;
    }

    public String getType() {
        return type;
    }

    public JsonElement getContent() {
        return content;
    }

    public JsonObject getContentAsJsonObject() {
        return content != null && content.isJsonObject() ? content.getAsJsonObject() : null;
    }

    public String getEventId() {
        return eventId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getSender() {
        return sender;
    }

    public String getStateKey() {
        return stateKey;
    }

    public long getOriginServerTs() {
        return originServerTs;
    }

    public boolean isSending() {
        return mSentState == SentState.SENDING;
    }

    public boolean isSent() {
        return mSentState == SentState.SENT;
    }

    public boolean isUndeliverable() {
        return mSentState == SentState.UNDELIVERABLE;
    }

    /** The homeserver here has no end-to-end crypto, so no device is ever unknown. */
    public boolean isUnkownDevice() {
        return false;
    }

    public boolean canBeResent() {
        return mSentState == SentState.UNDELIVERABLE;
    }

    public boolean isCallEvent() {
        return type != null && type.startsWith("m.call.");
    }

    /** An event without a type (a placeholder in a timeline). */
    public boolean isDummyEvent() {
        return type == null;
    }

    /** Long.MAX_VALUE - 1 marks an event still being sent from here. */
    public long getAge() {
        return mSentState == SentState.SENT ? 0 : Long.MAX_VALUE - 1;
    }

    private String contentUrl() {
        JsonObject object = getContentAsJsonObject();
        return object != null && object.has("url") ? object.get("url").getAsString() : null;
    }

    /** Whether the media of this message is being uploaded (a local file:// or pending URL). */
    public boolean isUploadingMedias(org.matrix.androidsdk.db.MXMediasCache cache) {
        return isSending() && cache.isTransferring(contentUrl());
    }

    public boolean isDownloadingMedias(org.matrix.androidsdk.db.MXMediasCache cache) {
        return cache.isTransferring(contentUrl());
    }

    public boolean hasContentFields() {
        JsonObject object = getContentAsJsonObject();
        return object != null && object.size() > 0;
    }
}
