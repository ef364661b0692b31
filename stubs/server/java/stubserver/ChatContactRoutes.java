/*
 * Stand-in endpoints of the chat SDK's contacts (ChatApi under the host's apiURL + apiPrefix): the
 * firm's organisations, user profiles and search from data/chat_contacts.json, and friendships kept
 * in memory. A friend request is a direct chat: the backend makes the room on the user's Matrix
 * homeserver and invites the other user; accepting joins it and makes both friends, rejecting
 * leaves it; a friendship of the data gets its direct chat when first listed. The users are the
 * directory that the Matrix gateway names the users it provisions from.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.matrix.androidsdk.homeserver.HomeServer;
import org.matrix.androidsdk.rest.model.RoomMember;

import java.util.LinkedHashMap;
import java.util.Map;

public class ChatContactRoutes implements StubServer.Routes {
    private JsonNode data;
    /** fcid -> the user's friends. */
    private final Map<String, ArrayNode> friends = new LinkedHashMap<>();

    @Override
    public void register(StubServer s) {
        data = StubServer.data("chat_contacts");
        data.get("friends").fields().forEachRemaining(e -> friends.put(e.getKey(), (ArrayNode) e.getValue().deepCopy()));
        // The users the Matrix gateway provisions are the firm's, named as here.
        HomeServer.setDirectory(fcid -> {
            JsonNode user = user(fcid);
            return user == null ? null : user.path("name").asText();
        });

        s.on("friends", r -> {
            String me = segment(r, 2);
            String token = r.headers.getOrDefault("authorization", "").replace("Bearer ", "");
            HomeServer server = HomeServer.ofToken(token);
            // A friendship of the data has no direct chat yet: the first listing makes it, as accepting does.
            for (JsonNode f : friendsOf(me)) {
                String other = f.path("toFcid").asText();
                if (server != null && f.path("roomId").asText().isEmpty() && !f.path("isBot").asBoolean()) {
                    String roomId = directRoom(server, token, me, other);
                    server.setMembership(roomId, other, other, RoomMember.MEMBERSHIP_JOIN);
                    server.toggleDirectChatOf(other, roomId, me);
                    ((ObjectNode) f).put("roomId", roomId);
                    for (JsonNode back : friendsOf(other)) {
                        if (back.path("toFcid").asText().equals(me)) {
                            ((ObjectNode) back).put("roomId", roomId);
                        }
                    }
                }
            }
            return friendsOf(me);
        });
        s.on("organizations", r -> {
            ObjectNode branches = StubServer.JSON.createObjectNode();
            branches.set("companies", data.get("companies"));
            ArrayNode top = branches.putArray("branches");
            for (JsonNode b : data.get("branches")) {
                if (isMember(b.get("id").asText(), segment(r, 2))) {
                    top.add(b);
                }
            }
            return branches;
        });
        s.on("branches", r -> {
            String id = segment(r, 2);
            ObjectNode list = StubServer.JSON.createObjectNode();
            ArrayNode sub = list.putArray("branches");
            for (JsonNode b : data.get("branches")) {
                if (id.equals(b.path("parent").asText())) {
                    sub.add(b);
                }
            }
            ArrayNode users = list.putArray("users");
            for (JsonNode fcid : data.get("members").path(id)) {
                ObjectNode u = users.addObject();
                u.put("fcid", fcid.asText());
                u.put("name", user(fcid.asText()).path("name").asText());
            }
            return list;
        });
        s.on("profile", r -> {
            JsonNode user = user(segment(r, 2));
            return user == null ? StubServer.JSON.createObjectNode() : user;
        });
        s.on("contacts/search", r -> {
            String key = r.param("key", "");
            ArrayNode found = StubServer.JSON.createArrayNode();
            for (JsonNode u : data.get("users")) {
                if (u.get("fcid").asText().contains(key) || u.get("name").asText().contains(key)) {
                    found.addObject().put("fcid", u.get("fcid").asText()).put("name", u.get("name").asText());
                }
            }
            return found;
        });
        s.on("contacts/invitations", r -> {
            JsonNode body = StubServer.JSON.readTree(r.body);
            HomeServer server = homeServer(body);
            return roomId(directRoom(server, body.get("token").asText(), body.get("fcid").asText(), body.get("toFcid").asText()));
        });
        s.on("invitations/accept", r -> {
            JsonNode body = StubServer.JSON.readTree(r.body);
            String me = body.get("fcid").asText();
            String inviter = body.get("toFcid").asText();
            String roomId = body.get("roomId").asText();
            homeServer(body).setMembership(roomId, me, me, RoomMember.MEMBERSHIP_JOIN);
            addFriend(me, inviter, roomId);
            addFriend(inviter, me, roomId);
            return roomId(roomId);
        });
        s.on("invitations/reject", r -> {
            JsonNode body = StubServer.JSON.readTree(r.body);
            String me = body.get("fcid").asText();
            String roomId = body.get("roomId").asText();
            homeServer(body).setMembership(roomId, me, me, RoomMember.MEMBERSHIP_LEAVE);
            return roomId(roomId);
        });
    }

    /**
     * A direct chat that the user (of the token) makes and invites the other to, in the user's
     * direct chats (the other's accept marks it there).
     */
    private static String directRoom(HomeServer server, String token, String me, String other) throws HomeServer.Refusal {
        String roomId = server.createRoom(token);
        server.inviteDirect(roomId, me, other);
        server.toggleDirectChatOf(me, roomId, other);
        return roomId;
    }

    /** The path segment counted from the end (1: the last). */
    private static String segment(StubServer.Request r, int fromEnd) {
        String[] parts = r.path.split("/");
        return parts[parts.length - fromEnd];
    }

    private JsonNode user(String fcid) {
        for (JsonNode u : data.get("users")) {
            if (u.get("fcid").asText().equals(fcid)) {
                return u;
            }
        }
        return null;
    }

    private boolean isMember(String branchId, String fcid) {
        for (JsonNode m : data.get("members").path(branchId)) {
            if (m.asText().equals(fcid)) {
                return true;
            }
        }
        return false;
    }

    private ArrayNode friendsOf(String fcid) {
        return friends.computeIfAbsent(fcid, k -> StubServer.JSON.createArrayNode());
    }

    private void addFriend(String fcid, String toFcid, String roomId) {
        JsonNode user = user(toFcid);
        friendsOf(fcid).addObject().put("toFcid", toFcid).put("roomId", roomId)
                .put("remark", user == null ? toFcid : user.path("name").asText()).put("isBot", false);
    }

    /** The Matrix homeserver that issued the user's token (the backend acts on the user's behalf). */
    private static HomeServer homeServer(JsonNode body) throws HomeServer.Refusal {
        HomeServer server = HomeServer.ofToken(body.path("token").asText());
        if (server == null) {
            throw new HomeServer.Refusal("M_UNKNOWN_TOKEN", "Unrecognised access token");
        }
        return server;
    }

    private static ObjectNode roomId(String roomId) {
        ObjectNode n = StubServer.JSON.createObjectNode();
        n.put("roomId", roomId);
        return n;
    }
}
