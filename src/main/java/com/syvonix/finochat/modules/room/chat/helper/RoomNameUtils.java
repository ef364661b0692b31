/*
 * Builds display strings for Matrix rooms from their state. Room names come from
 * getRoomNameWithStyle. A direct room uses the other member's name. Any other room tries its name,
 * then its canonical alias, then its first alias, then a fallback chosen by style. Style 0 falls
 * back to getMemberNamesSummary, which lists the other members oldest first and cuts the text by
 * display width. The topic helpers store the topic as a JSON object under a "topic" key, so other
 * keys in that object survive an update. The class also finds a direct room's peer and checks a
 * user for power level 100.
 */
package com.syvonix.finochat.modules.room.chat.helper;

import android.content.Context;
import android.text.TextUtils;

import com.syvonix.finochat.R;
import com.syvonix.finochat.extensions.CharWidthKt;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.matrix.androidsdk.MXSession;
import org.matrix.androidsdk.data.Room;
import org.matrix.androidsdk.data.RoomState;
import org.matrix.androidsdk.rest.model.PowerLevels;
import org.matrix.androidsdk.rest.model.RoomMember;

public class RoomNameUtils {

    public static String getRoomName(Context context, MXSession session, Room room) {
        // Style 0 selects the member-name summary as the last fallback.
        return getRoomNameWithStyle(context, session, room, 0);
    }

    public static String getRoomNameWithStyle(Context context, MXSession session, Room room, int style) {
        if (null == room) {
            return null;
        }

        String roomNameOrId = "";
        RoomState state = room.getLiveState();

        // Direct rooms ignore style; the name is the member name of the first other member
        // findDirectPeer returns.
        if (state.is_direct) {
            String directUserId = findDirectPeer(state, session.getMyUserId());
            roomNameOrId = state.getMemberName(directUserId);
        } else {
            if (!TextUtils.isEmpty(state.name)) {
                roomNameOrId = state.name;
            } else {
                // For a room, use the canonical alias at first.
                roomNameOrId = state.alias;
                if (TextUtils.isEmpty(roomNameOrId) && state.getAliases().size() > 0) {
                    roomNameOrId = state.getAliases().get(0);
                }

                if (TextUtils.isEmpty(roomNameOrId)) {
                    roomNameOrId = "";
                }
            }

            // Style 2 shows a "no name" string, style 1 a group label or name plus the active
            // member count, and any other value the member summary.
            if (style == 2) {
                if (TextUtils.isEmpty(roomNameOrId)) {
                    roomNameOrId = context.getString(R.string.room_no_name);
                }
            } else if (style == 1) {
                // For example, an unnamed room with 3 active members gives the group label
                // followed by "(3)".
                String member = "(" + room.getActiveMembers().size() + ")";
                roomNameOrId = (TextUtils.isEmpty(roomNameOrId) ? context.getString(R.string.room_name_group) : roomNameOrId) + member;
            } else {
                if (TextUtils.isEmpty(roomNameOrId)) {
                    roomNameOrId = getMemberNamesSummary(context, session, state);
                }
            }
        }

        return roomNameOrId;
    }

    private static String getMemberNamesSummary(Context context, MXSession session, RoomState state) {
        final String myUserId = session.getMyUserId();
        String summary;

        final Collection<RoomMember> members = state.getDisplayableMembers();
        final ArrayList<RoomMember> membersList = new ArrayList<>();
        final ArrayList<RoomMember> activeMembersList = new ArrayList<>();

        // Left members are skipped. membersList holds everyone else except the local user, while
        // activeMembersList also keeps the local user.
        for (RoomMember member : members) {
            // Ignore members whose membership is leave
            if (!TextUtils.equals(member.membership, RoomMember.MEMBERSHIP_LEAVE)) {
                if (!TextUtils.equals(member.getUserId(), myUserId)) {
                    membersList.add(member);
                }
                activeMembersList.add(member);
            }
        }

        // Sorts in ascending origin server timestamp, so the oldest member event comes first in
        // the summary.
        Collections.sort(membersList, (o1, o2) -> {
            return compareByTimestamp(o1, o2);
        });

        // No other members remain, so any active entry belongs to the local user.
        if (membersList.size() == 0) {
            // if the room is empty
            if (activeMembersList.size() == 1) {
                RoomMember member = activeMembersList.get(0);

                // The single remaining entry is the local user, so an invite state means the local
                // user has been invited here; the inviter's name is shown when known.
                if (TextUtils.equals(member.membership, RoomMember.MEMBERSHIP_INVITE)) {
                    if (!TextUtils.isEmpty(member.getInviterId())) {
                        summary = context.getString(R.string.room_displayname_invite_from, state.getMemberName(member.getInviterId()));
                    } else {
                        summary = context.getString(R.string.room_displayname_room_invite);
                    }
                } else {
                    summary = context.getString(R.string.room_displayname_no_title);
                }
            } else {
                summary = "";
            }
        } else {

            List<String> names = new ArrayList<>();

            for (RoomMember member : membersList) {
                names.add(state.getMemberName(member.getUserId()));
            }

            // names are joined with the ideographic comma and cut at a display width of 32
            summary = truncateByWidth(TextUtils.join("\u3001", names), 32, "...");
        }
        return summary;
    }

    private static String truncateByWidth(String roomNameOrId, int width, String suffix) {
        // Adds each character's width from countWidth and stops at the first character reached
        // once the total exceeds the limit. With width 32 and one-width characters, 33 are kept:
        // at index 33 the total is 33 > 32. A 40-character text becomes its first 33 characters
        // plus the suffix.
        int idx = 0;

        for (int usedWidth = 0; idx < roomNameOrId.length(); idx++) {
            char c = roomNameOrId.charAt(idx);
            if (usedWidth > width) {
                break;
            }
            usedWidth += CharWidthKt.countWidth(String.valueOf(c));
        }

        // The suffix is added only when the loop stopped before the end; a 33-character text is
        // returned unchanged.
        if (idx != roomNameOrId.length()) {
            roomNameOrId = roomNameOrId.substring(0, idx) + suffix;
        }

        return roomNameOrId;
    }

    public static String getMemberNameOrId(String userId, RoomState state) {
        // With no state the raw user id is returned.
        String memberNameOrId = userId;
        if (null != state) {
            memberNameOrId = state.getMemberName(userId);
        }

        return memberNameOrId;
    }

    public static String getRoomTopic(Room room) {
        String roomTopic = "";
        // The topic is expected to be a JSON object string; text that fails to parse or isn't an
        // object prints a stack trace and yields "".
        String oldTopic = room.getState().topic;
        if (!TextUtils.isEmpty(oldTopic)) {
            try {
                JsonParser parser = new JsonParser();

                JsonObject topic = parser.parse(oldTopic).getAsJsonObject();

                // A JSON topic without a "topic" key also yields "".
                if (topic.has("topic")) {
                    roomTopic = topic.get("topic").getAsString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return roomTopic;
    }

    /**
     * Only builds the JSON string to store; it sends nothing. For example, old {"x":1,"topic":"a"}
     * with new "b" gives {"x":1,"topic":"b"}.
     */
    public static String setRoomTopic(Room room, String newTopic) {
        JsonObject jsonObject = null;
        String oldTopic = room.getState().topic;

        if (TextUtils.isEmpty(oldTopic)) {
            jsonObject = new JsonObject();
            jsonObject.addProperty("topic", newTopic);
        } else {
            JsonParser parser = new JsonParser();
            try {
                jsonObject = parser.parse(oldTopic).getAsJsonObject();
                if (jsonObject.has("topic")) {
                    // Removing first places "topic" after the other keys, because Gson keeps
                    // insertion order.
                    jsonObject.remove("topic");
                }

                jsonObject.addProperty("topic", newTopic);
            } catch (Exception e) {
                e.printStackTrace();
                // An old topic that can't be read as an object is dropped, and only the new topic
                // is kept.
                jsonObject = new JsonObject();
                jsonObject.addProperty("topic", newTopic);
            }
        }

        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();

        String newTopicJson = gson.toJson(jsonObject);
        return newTopicJson;
    }

    public static String findDirectPeer(RoomState roomState, String myUserId) {
        String userId = null;
        // Returns null for non-direct rooms or when every member is the local user; otherwise
        // returns the first other member in iteration order.
        if (roomState.is_direct) {
            Collection<RoomMember> members = roomState.getMembers();

            for (RoomMember member : members) {
                if (!member.getUserId().equals(myUserId)) {
                    userId = member.getUserId();
                    break;
                }
            }
        }

        return userId;
    }

    /**
     * Check if the user has the admin power level (100 or more) in the room.
     *
     * @param userId the user to check
     * @param room   the room whose power levels are read
     * @return true if the user's power level is at least 100.
     */
    public static boolean hasAdminPower(String userId, Room room) {
        boolean isAdmin = false;

        PowerLevels powerLevels = room.getLiveState().getPowerLevels();

        // Missing power levels mean false.
        if (null != powerLevels) {
            float userPowerLevel = powerLevels.getUserPowerLevel(userId);
            isAdmin = userPowerLevel >= 100;
        }

        return isAdmin;
    }

    private static int compareByTimestamp(RoomMember member, RoomMember anotherMember) {
        long thisValue = member.getOriginServerTs();
        long anotherValue = anotherMember.getOriginServerTs();
        // The difference is reduced to its sign, so the long value never has to be cast to int.
        long result = thisValue - anotherValue;

        if (result == 0) {
            return 0;
        } else {
            return result < 0 ? -1 : 1;
        }
    }
}
