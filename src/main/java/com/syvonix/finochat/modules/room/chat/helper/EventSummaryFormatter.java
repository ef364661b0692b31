package com.syvonix.finochat.modules.room.chat.helper;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.syvonix.finochat.R;

import org.matrix.androidsdk.data.RoomState;
import org.matrix.androidsdk.rest.model.Event;
import org.matrix.androidsdk.rest.model.Message;
import org.matrix.androidsdk.rest.model.RoomMember;
import org.matrix.androidsdk.util.JsonUtils;

/**
 * The text a room shows for an event: a message's body, or a sentence telling a state change
 * (who joined, renamed the room, withdrew a message ...). Null when the event has nothing to show.
 */
public class EventSummaryFormatter {
    private final Context context;
    private final Event event;
    private final RoomState roomState;

    public EventSummaryFormatter(Context context, Event event, RoomState roomState) {
        this.context = context;
        this.event = event;
        this.roomState = roomState;
    }

    private String nameOf(String userId) {
        String name = roomState == null ? null : roomState.getMemberName(userId);
        return TextUtils.isEmpty(name) ? userId : name;
    }

    private String contentString(String key) {
        JsonObject content = event.getContentAsJsonObject();
        return content != null && content.has(key) && !content.get(key).isJsonNull()
                ? content.get(key).getAsString() : null;
    }

    public CharSequence format() {
        String sender = nameOf(event.getSender());
        switch (event.getType() == null ? "" : event.getType()) {
            case Event.EVENT_TYPE_MESSAGE:
                Message message = JsonUtils.toMessage(event.getContent());
                return message.body;
            case Event.EVENT_TYPE_STATE_ROOM_NAME:
                return context.getString(R.string.notice_room_name_changed, sender, contentString("name"));
            case Event.EVENT_TYPE_STATE_ROOM_TOPIC:
                return context.getString(R.string.notice_room_topic_changed, sender, contentString("topic"));
            case Event.EVENT_TYPE_REDACTION:
                return context.getString(R.string.notice_event_redacted, sender);
            case Event.EVENT_TYPE_MESSAGE_ENCRYPTION:
                return context.getString(R.string.notice_end_to_end, sender);
            case Event.EVENT_TYPE_STATE_ROOM_POWER_LEVELS:
                return null;
            case Event.EVENT_TYPE_STATE_ROOM_MEMBER:
                String target = nameOf(event.getStateKey());
                String membership = contentString("membership");
                if (RoomMember.MEMBERSHIP_INVITE.equals(membership)) {
                    return context.getString(R.string.notice_room_invite, sender, target);
                } else if (RoomMember.MEMBERSHIP_JOIN.equals(membership)) {
                    return context.getString(R.string.notice_room_join, target);
                } else if (RoomMember.MEMBERSHIP_LEAVE.equals(membership)) {
                    return TextUtils.equals(event.getSender(), event.getStateKey())
                            ? context.getString(R.string.notice_room_leave, target)
                            : context.getString(R.string.notice_room_kick, sender, target);
                }
                return null;
            default:
                return null;
        }
    }
}
