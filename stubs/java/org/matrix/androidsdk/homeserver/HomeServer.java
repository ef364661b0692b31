/*
 * Stand-in for a Matrix homeserver (with the login gateway in front of it), which can't be had:
 * one per homeserver URL, in this process, in memory. It keeps accounts (with the display name the
 * firm's directory gives each user the gateway provisions), access tokens, rooms with
 * their state (members, name, topic), timelines, read receipts and uploaded media, and pushes each
 * new event to the sessions that sync with it, as /sync would.
 */
package org.matrix.androidsdk.homeserver;

import android.net.Uri;

import com.google.gson.JsonObject;

import org.matrix.androidsdk.rest.model.Event;
import org.matrix.androidsdk.rest.model.MatrixError;
import org.matrix.androidsdk.rest.model.RoomMember;
import org.matrix.androidsdk.rest.model.login.Credentials;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class HomeServer {

    /** Receives what /sync would return to one user. */
    public interface SyncClient {
        String getUserId();

        void onEvent(Event event);
    }

    /** A refused request, with the Matrix error it returns. */
    public static class Refusal extends Exception {
        public final MatrixError error;

        public Refusal(String errcode, String message) {
            super(message);
            error = new MatrixError(errcode, message);
        }
    }

    public static class ServerRoom {
        public final String roomId;
        public final List<Event> timeline = new ArrayList<>();
        /** userId -> membership ("join", "invite", "leave"). */
        public final Map<String, String> members = new LinkedHashMap<>();
        /** userId -> the last event the user has read. */
        public final Map<String, String> receipts = new HashMap<>();
        public final List<String> typing = new ArrayList<>();

        ServerRoom(String roomId) {
            this.roomId = roomId;
        }
    }

    /** The firm's user directory that the gateway provisions accounts from: a user id -> the display name. */
    public interface Directory {
        String displayName(String userId);
    }

    private static final Map<String, HomeServer> SERVERS = new HashMap<>();
    private static Directory directory = userId -> null;

    /** Where the gateway looks up the names of the users it provisions (the backend's contacts). */
    public static synchronized void setDirectory(Directory users) {
        directory = users;
    }

    public static synchronized HomeServer get(Uri homeServerUri) {
        String key = homeServerUri == null ? "" : homeServerUri.toString();
        HomeServer server = SERVERS.get(key);
        if (server == null) {
            server = new HomeServer(homeServerUri == null || homeServerUri.getHost() == null
                    ? "localhost" : homeServerUri.getHost());
            SERVERS.put(key, server);
        }
        return server;
    }

    private final String domain;
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    /** userId -> the display name of the user's profile. */
    private final Map<String, String> displayNames = new HashMap<>();
    private final Map<String, ServerRoom> rooms = new LinkedHashMap<>();
    private final Map<String, byte[]> media = new HashMap<>();
    /** userId -> the user's direct chats (m.direct): peer userId -> room ids. */
    private final Map<String, JsonObject> directChats = new HashMap<>();
    private final List<SyncClient> clients = new ArrayList<>();
    /** userId -> push rule id -> enabled. */
    private final Map<String, Map<String, Boolean>> pushRules = new HashMap<>();
    /** userId -> roomId -> the user's tags on the room (name -> {order}). */
    private final Map<String, Map<String, JsonObject>> roomTags = new HashMap<>();
    private long clock = 0;

    private HomeServer(String domain) {
        this.domain = domain;
    }

    /** The homeserver that issued the access token (as the backend finds a user's server), or null. */
    public static synchronized HomeServer ofToken(String accessToken) {
        for (HomeServer server : SERVERS.values()) {
            synchronized (server) {
                if (server.tokens.containsKey(accessToken)) {
                    return server;
                }
            }
        }
        return null;
    }

    public String getDomain() {
        return domain;
    }

    /**
     * Password login: a user name seen for the first time is given an account with that password
     * and the directory's display name (the gateway provisions its users); later logins must give
     * the same password. Token login
     * takes an access token this server issued.
     */
    public synchronized Credentials login(String user, String password, String token) throws Refusal {
        String userId;
        // Token login here takes an access token, whereas a real homeserver's m.login.token takes
        // a short-lived login token instead.
        if (token != null && !token.isEmpty()) {
            userId = tokens.get(token);
            if (userId == null) {
                throw new Refusal("M_UNKNOWN_TOKEN", "Invalid token");
            }
        } else {
            if (user == null || user.isEmpty() || password == null || password.isEmpty()) {
                throw new Refusal("M_FORBIDDEN", "Invalid username or password");
            }
            userId = user.startsWith("@") ? user : "@" + user + ":" + domain;
            String known = passwords.get(userId);
            if (known == null) {
                passwords.put(userId, password);
                displayNames.put(userId, directory.displayName(userId));
            } else if (!known.equals(password)) {
                throw new Refusal("M_FORBIDDEN", "Invalid username or password");
            }
        }
        Credentials credentials = new Credentials();
        credentials.userId = userId;
        credentials.homeServer = domain;
        credentials.accessToken = UUID.randomUUID().toString();
        credentials.deviceId = "DEV" + Long.toHexString(UUID.randomUUID().getMostSignificantBits() & 0xffffffL);
        tokens.put(credentials.accessToken, userId);
        return credentials;
    }

    /** The display name of the user's profile, the directory's for a user not logged in yet (null: none). */
    public synchronized String getDisplayName(String userId) {
        return displayNames.containsKey(userId) ? displayNames.get(userId) : directory.displayName(userId);
    }

    public synchronized void logout(String accessToken) {
        tokens.remove(accessToken);
    }

    public synchronized String userIdOf(String accessToken) throws Refusal {
        String userId = tokens.get(accessToken);
        if (userId == null) {
            throw new Refusal("M_UNKNOWN_TOKEN", "Unrecognised access token");
        }
        return userId;
    }

    public synchronized String createRoom(String accessToken) throws Refusal {
        String userId = userIdOf(accessToken);
        String roomId = "!" + UUID.randomUUID().toString().replace("-", "").substring(0, 18) + ":" + domain;
        rooms.put(roomId, new ServerRoom(roomId));
        JsonObject create = new JsonObject();
        create.addProperty("creator", userId);
        // Only the create event and the creator's join are made, whereas a real homeserver also
        // sets power levels, join rules and history visibility when it creates a room.
        append(roomId, userId, Event.EVENT_TYPE_STATE_ROOM_CREATE, create, "");
        setMembership(roomId, userId, userId, RoomMember.MEMBERSHIP_JOIN);
        return roomId;
    }

    /** The user's own membership change (join, leave) or another's (invite, kick). */
    public synchronized String setMembership(String roomId, String sender, String target, String membership)
            throws Refusal {
        ServerRoom room = room(roomId);
        String current = room.members.get(sender);
        boolean self = sender.equals(target);
        // No power levels are checked: a joined member may set any membership for any user, and a
        // user may join only on invitation or as the first member, whereas a real homeserver
        // checks power levels, lets only the user themself join and follows the room's join rules.
        if (!(self && RoomMember.MEMBERSHIP_JOIN.equals(membership) && (current == null
                ? room.members.isEmpty() : !RoomMember.MEMBERSHIP_LEAVE.equals(current)))
                && !RoomMember.MEMBERSHIP_JOIN.equals(current)
                && !(self && RoomMember.MEMBERSHIP_LEAVE.equals(membership) && RoomMember.MEMBERSHIP_INVITE.equals(current))) {
            throw new Refusal("M_FORBIDDEN", sender + " not in room " + roomId);
        }
        JsonObject content = new JsonObject();
        content.addProperty("membership", membership);
        return append(roomId, sender, Event.EVENT_TYPE_STATE_ROOM_MEMBER, content, target);
    }

    /** The user's push rules (rule id -> enabled); the master rule starts off. */
    public synchronized Map<String, Boolean> getPushRules(String accessToken) throws Refusal {
        String userId = userIdOf(accessToken);
        Map<String, Boolean> rules = pushRules.get(userId);
        if (rules == null) {
            rules = new LinkedHashMap<>();
            // A real homeserver gives every user a full default rule set of override, content and
            // underride rules, whereas here only the master rule exists until others are set, and
            // it starts disabled as it does there.
            rules.put(".m.rule.master", false);
            pushRules.put(userId, rules);
        }
        return new LinkedHashMap<>(rules);
    }

    public synchronized void setPushRuleEnabled(String accessToken, String ruleId, boolean enabled) throws Refusal {
        getPushRules(accessToken);
        // Any rule id is accepted and added, whereas a real homeserver answers M_NOT_FOUND for a
        // rule it doesn't have.
        pushRules.get(userIdOf(accessToken)).put(ruleId, enabled);
    }

    /** Invites target to a direct chat with sender (the invitation carries is_direct). */
    public synchronized String inviteDirect(String roomId, String sender, String target) throws Refusal {
        ServerRoom room = room(roomId);
        if (!RoomMember.MEMBERSHIP_JOIN.equals(room.members.get(sender))) {
            throw new Refusal("M_FORBIDDEN", sender + " not in room " + roomId);
        }
        JsonObject content = new JsonObject();
        content.addProperty("membership", RoomMember.MEMBERSHIP_INVITE);
        content.addProperty("is_direct", true);
        return append(roomId, sender, Event.EVENT_TYPE_STATE_ROOM_MEMBER, content, target);
    }

    /** Sets the user's tag on a room (order null removes it); the user's sessions get the new m.tag. */
    public synchronized void setRoomTag(String accessToken, String roomId, String tag, Double order) throws Refusal {
        String userId = userIdOf(accessToken);
        room(roomId);
        Map<String, JsonObject> rooms = roomTags.get(userId);
        if (rooms == null) {
            rooms = new HashMap<>();
            roomTags.put(userId, rooms);
        }
        JsonObject tags = rooms.get(roomId);
        if (tags == null) {
            tags = new JsonObject();
            rooms.put(roomId, tags);
        }
        if (order == null) {
            tags.remove(tag);
        } else {
            JsonObject value = new JsonObject();
            value.addProperty("order", order);
            tags.add(tag, value);
        }
        Event event = tagEvent(roomId, tags);
        for (SyncClient client : new ArrayList<>(clients)) {
            if (client.getUserId().equals(userId)) {
                client.onEvent(event);
            }
        }
    }

    private Event tagEvent(String roomId, JsonObject tags) {
        JsonObject content = new JsonObject();
        content.add("tags", tags.deepCopy());
        Event event = new Event();
        event.type = Event.EVENT_TYPE_TAGS;
        event.roomId = roomId;
        event.content = content;
        return event;
    }

    /** Sends an event of a joined member (a state event when stateKey is not null). */
    public synchronized String send(String accessToken, String roomId, String type, JsonObject content,
                                    String stateKey) throws Refusal {
        String userId = userIdOf(accessToken);
        // Membership is the only check here, whereas a real homeserver also checks the sender's
        // power level for the event type, notably for state events.
        if (!RoomMember.MEMBERSHIP_JOIN.equals(room(roomId).members.get(userId))) {
            throw new Refusal("M_FORBIDDEN", userId + " not in room " + roomId);
        }
        return append(roomId, userId, type, content, stateKey);
    }

    public synchronized void sendReceipt(String accessToken, String roomId, String eventId) throws Refusal {
        String userId = userIdOf(accessToken);
        ServerRoom room = room(roomId);
        room.receipts.put(userId, eventId);
        JsonObject users = new JsonObject();
        JsonObject ts = new JsonObject();
        // The receipt's ts is this server's event counter, not a time in milliseconds as a real
        // homeserver sends.
        ts.addProperty("ts", ++clock);
        users.add(userId, ts);
        JsonObject read = new JsonObject();
        read.add("m.read", users);
        JsonObject content = new JsonObject();
        content.add(eventId, read);
        Event receipt = new Event();
        receipt.type = Event.EVENT_TYPE_RECEIPT;
        receipt.roomId = roomId;
        receipt.sender = userId;
        receipt.content = content;
        deliver(room, receipt);
    }

    /** Starts or stops the user's typing notice in a room; the members see who is typing. */
    public synchronized void setTyping(String accessToken, String roomId, boolean typing) throws Refusal {
        String userId = userIdOf(accessToken);
        ServerRoom room = room(roomId);
        // Typing notices never expire here, whereas a real homeserver drops a typing user after
        // the timeout the client gave.
        room.typing.remove(userId);
        if (typing) {
            room.typing.add(userId);
        }
        com.google.gson.JsonArray ids = new com.google.gson.JsonArray();
        for (String id : room.typing) {
            ids.add(id);
        }
        JsonObject content = new JsonObject();
        content.add("user_ids", ids);
        Event event = new Event();
        event.type = Event.EVENT_TYPE_TYPING;
        event.roomId = roomId;
        event.content = content;
        deliver(room, event);
    }

    /** Adds the room to the user's direct chats with peerUserId, or removes it if it is one. */
    public synchronized void toggleDirectChat(String accessToken, String roomId, String peerUserId) throws Refusal {
        toggleDirectChatOf(userIdOf(accessToken), roomId, peerUserId);
    }

    /** The same for the user, as the backend does for the users it makes a direct chat for. */
    public synchronized void toggleDirectChatOf(String userId, String roomId, String peerUserId) throws Refusal {
        room(roomId);
        JsonObject direct = directChats.get(userId);
        if (direct == null) {
            direct = new JsonObject();
            directChats.put(userId, direct);
        }
        boolean removed = false;
        for (Map.Entry<String, com.google.gson.JsonElement> e : direct.entrySet()) {
            com.google.gson.JsonArray rooms = e.getValue().getAsJsonArray();
            removed |= rooms.remove(new com.google.gson.JsonPrimitive(roomId));
        }
        if (!removed) {
            if (!direct.has(peerUserId)) {
                direct.add(peerUserId, new com.google.gson.JsonArray());
            }
            direct.getAsJsonArray(peerUserId).add(roomId);
        }
        Event event = directEvent(userId);
        for (SyncClient client : new ArrayList<>(clients)) {
            if (client.getUserId().equals(userId)) {
                client.onEvent(event);
            }
        }
    }

    private Event directEvent(String userId) {
        Event event = new Event();
        event.type = Event.EVENT_TYPE_DIRECT;
        event.content = directChats.get(userId).deepCopy();
        return event;
    }

    /** Keeps the bytes and returns their content URI (mxc://domain/id). */
    public synchronized String upload(byte[] bytes) {
        String uri = "mxc://" + domain + "/" + UUID.randomUUID().toString().replace("-", "");
        media.put(uri, bytes);
        return uri;
    }

    public synchronized byte[] download(String contentUri) {
        return media.get(contentUri);
    }

    /** Registers a syncing session and returns the events of the rooms its user is in. */
    public synchronized List<Event> startSync(SyncClient client) {
        clients.add(client);
        List<Event> initial = new ArrayList<>();
        for (ServerRoom room : rooms.values()) {
            String membership = room.members.get(client.getUserId());
            if (RoomMember.MEMBERSHIP_JOIN.equals(membership) || RoomMember.MEMBERSHIP_INVITE.equals(membership)) {
                // Whole timelines are replayed for invited rooms too, whereas a real /sync gives
                // invited rooms only stripped invite state and joined rooms a limited timeline.
                initial.addAll(room.timeline);
                Map<String, JsonObject> tags = roomTags.get(client.getUserId());
                if (tags != null && tags.containsKey(room.roomId)) {
                    initial.add(tagEvent(room.roomId, tags.get(room.roomId)));
                }
            }
        }
        if (directChats.containsKey(client.getUserId())) {
            initial.add(directEvent(client.getUserId()));
        }
        return initial;
    }

    public synchronized void stopSync(SyncClient client) {
        clients.remove(client);
    }

    private ServerRoom room(String roomId) throws Refusal {
        ServerRoom room = rooms.get(roomId);
        if (room == null) {
            throw new Refusal("M_NOT_FOUND", "Unknown room " + roomId);
        }
        return room;
    }

    private String append(String roomId, String sender, String type, JsonObject content, String stateKey) {
        ServerRoom room = rooms.get(roomId);
        Event event = new Event();
        event.eventId = "$" + (++clock) + UUID.randomUUID().toString().replace("-", "").substring(0, 8) + ":" + domain;
        event.type = type;
        event.roomId = roomId;
        event.sender = sender;
        event.content = content;
        event.stateKey = stateKey;
        event.originServerTs = System.currentTimeMillis();
        // Users who were in the room before a membership change still see that change.
        List<String> before = new ArrayList<>(room.members.keySet());
        // A user who comes in (invited or joined) gets the room's state first, as a sync would.
        String entering = null;
        if (Event.EVENT_TYPE_STATE_ROOM_MEMBER.equals(type)) {
            // A join or an invitation without a display name carries the one of the member's profile.
            String membership = content.get("membership").getAsString();
            if ((RoomMember.MEMBERSHIP_JOIN.equals(membership) || RoomMember.MEMBERSHIP_INVITE.equals(membership))
                    && !content.has("displayname") && getDisplayName(stateKey) != null) {
                content = content.deepCopy();
                content.addProperty("displayname", getDisplayName(stateKey));
                event.content = content;
            }
            String previous = room.members.get(stateKey);
            if (!RoomMember.MEMBERSHIP_JOIN.equals(previous) && !RoomMember.MEMBERSHIP_INVITE.equals(previous)) {
                entering = stateKey;
            }
            room.members.put(stateKey, content.get("membership").getAsString());
        }
        for (SyncClient client : new ArrayList<>(clients)) {
            if (client.getUserId().equals(entering)) {
                // Every earlier state event is replayed, superseded ones included, whereas a real
                // sync gives only the current state.
                for (Event earlier : room.timeline) {
                    if (earlier.stateKey != null) {
                        client.onEvent(earlier);
                    }
                }
            }
        }
        room.timeline.add(event);
        for (SyncClient client : new ArrayList<>(clients)) {
            String m = room.members.get(client.getUserId());
            if (RoomMember.MEMBERSHIP_JOIN.equals(m) || RoomMember.MEMBERSHIP_INVITE.equals(m)
                    || before.contains(client.getUserId())) {
                client.onEvent(event);
            }
        }
        return event.eventId;
    }

    private void deliver(ServerRoom room, Event event) {
        for (SyncClient client : new ArrayList<>(clients)) {
            if (RoomMember.MEMBERSHIP_JOIN.equals(room.members.get(client.getUserId()))) {
                client.onEvent(event);
            }
        }
    }
}
