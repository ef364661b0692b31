/*
 * Stand-in for the Matrix Android SDK's RoomState (not served): a room's state built from its state
 * events (creator, name, topic, members).
 */
package org.matrix.androidsdk.data;

import com.google.gson.JsonObject;

import org.matrix.androidsdk.rest.model.Event;
import org.matrix.androidsdk.rest.model.PowerLevels;
import org.matrix.androidsdk.rest.model.RoomMember;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class RoomState {
    public String roomId;
    public String name;
    public String topic;
    public String creator;
    public String alias;
    public String historyVisibility;
    /** Whether the user keeps this room as a direct chat (m.direct). */
    public boolean is_direct;
    private PowerLevels powerLevels;
    private final Map<String, RoomMember> members = new LinkedHashMap<>();
    private final java.util.List<Event> stateEvents = new ArrayList<>();

    public RoomState(String roomId) {
        this.roomId = roomId;
    }

    void apply(Event event) {
        JsonObject content = event.getContentAsJsonObject();
        if (content == null) {
            return;
        }
        stateEvents.add(event);
        switch (event.getType()) {
            case Event.EVENT_TYPE_STATE_ROOM_CREATE:
                creator = content.get("creator").getAsString();
                break;
            case Event.EVENT_TYPE_STATE_ROOM_NAME:
                name = content.has("name") ? content.get("name").getAsString() : null;
                break;
            case Event.EVENT_TYPE_STATE_ROOM_TOPIC:
                topic = content.has("topic") ? content.get("topic").getAsString() : null;
                break;
            case Event.EVENT_TYPE_STATE_ROOM_MEMBER:
                RoomMember member = members.get(event.stateKey);
                if (member == null) {
                    member = new RoomMember(event.stateKey, null);
                    members.put(event.stateKey, member);
                }
                member.membership = content.get("membership").getAsString();
                if (content.has("is_direct")) {
                    member.is_direct = content.get("is_direct").getAsBoolean();
                }
                if (content.has("displayname")) {
                    member.displayname = content.get("displayname").getAsString();
                }
                member.setInviterId(RoomMember.MEMBERSHIP_INVITE.equals(member.membership) ? event.sender : null);
                member.setOriginServerTs(event.originServerTs);
                break;
            case Event.EVENT_TYPE_STATE_ROOM_POWER_LEVELS:
                // Only the users map is read; the SDK's keeps the event's other levels too.
                powerLevels = new PowerLevels(null);
                if (content.has("users")) {
                    for (Map.Entry<String, com.google.gson.JsonElement> e : content.getAsJsonObject("users").entrySet()) {
                        powerLevels.setUserPowerLevel(e.getKey(), e.getValue().getAsInt());
                    }
                }
                break;
            case Event.EVENT_TYPE_STATE_HISTORY_VISIBILITY:
                historyVisibility = content.get("history_visibility").getAsString();
                break;
            default:
                break;
        }
    }

    /** The state events of the given types, oldest first. */
    public java.util.List<Event> getStateEvents(java.util.Set<String> types) {
        java.util.List<Event> events = new ArrayList<>();
        for (Event event : stateEvents) {
            if (types == null || types.contains(event.getType())) {
                events.add(event);
            }
        }
        return events;
    }

    public Collection<RoomMember> getMembers() {
        return new ArrayList<>(members.values());
    }

    public RoomMember getMember(String userId) {
        return members.get(userId);
    }

    /** The member's display name, else the user id. */
    public String getMemberName(String userId) {
        RoomMember member = members.get(userId);
        return member == null || member.getName() == null ? userId : member.getName();
    }

    /** Members who joined or are invited. */
    public Collection<RoomMember> getDisplayableMembers() {
        java.util.List<RoomMember> displayable = new ArrayList<>();
        for (RoomMember m : members.values()) {
            if (RoomMember.MEMBERSHIP_JOIN.equals(m.membership) || RoomMember.MEMBERSHIP_INVITE.equals(m.membership)) {
                displayable.add(m);
            }
        }
        return displayable;
    }

    public String getAlias() {
        return alias;
    }

    /** Rooms here have no published aliases. */
    public java.util.List<String> getAliases() {
        return new ArrayList<>();
    }

    public PowerLevels getPowerLevels() {
        // With no power-levels event yet this still gives an object built from the creator, where
        // the SDK's gives null.
        return powerLevels != null ? powerLevels : new PowerLevels(creator);
    }

    public String getRoomId() {
        return roomId;
    }
}
