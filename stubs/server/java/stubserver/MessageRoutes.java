/*
 * Stand-in backend for the Messages and Mine tabs (MessageApi, VersionApi and MyApi's profile and
 * FAQ calls): an inbox whose read state the app's marking changes, run-server notices, FAQ pages
 * and search, version info, and the profile fields that the app's edits change. Seeded from
 * stubs/server/data/message.json, kept in memory; profile edits change the logged-in user's info
 * that LoginRoutes hands out.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

public class MessageRoutes implements StubServer.Routes {

    private final List<ObjectNode> messages = new ArrayList<>();
    private JsonNode seed;

    @Override
    public void register(StubServer s) {
        seed = StubServer.data("message");
        for (JsonNode m : seed.get("messages")) {
            messages.add((ObjectNode) m.deepCopy());
        }

        s.on("message/list", r -> {
            String isRead = r.param("isRead");
            List<JsonNode> hits = new ArrayList<>();
            for (ObjectNode m : messages) {
                if (isRead == null || isRead.isEmpty() || m.get("isRead").asText().equals(isRead)) {
                    hits.add(listItem(m));
                }
            }
            ObjectNode data = page(hits, r.intParam("pageNum", 1), seed.get("pageSize").asInt());
            data.putObject("msgCount").put("msgCount", unread());
            return StubServer.ok(data);
        });
        s.on("message/isRead", r -> {
            ObjectNode m = find(r.param("id"));
            if (m == null) return StubServer.fail(1, "消息不存在");
            m.put("isRead", 1);
            return StubServer.ok(null);
        });
        s.on("message/allRead", r -> {
            for (ObjectNode m : messages) m.put("isRead", 1);
            return StubServer.ok(null);
        });
        s.on("message/msgInfo", r -> {
            ObjectNode m = find(r.param("id"));
            return m == null ? StubServer.fail(1, "消息不存在") : StubServer.ok(m);
        });
        s.on("notify/app_get_message_info", r -> {
            JsonNode n = seed.get("runserver").get(r.param("msg_id", ""));
            return n == null ? StubServer.fail(1, "消息不存在") : StubServer.ok(n);
        });

        s.on("version/list", r -> {
            ObjectNode data = StubServer.JSON.createObjectNode();
            data.set("verlist", seed.get("versions"));
            return StubServer.ok(data);
        });
        s.on("version/update", r -> {
            ObjectNode newest = (ObjectNode) seed.get("versions").get(0).deepCopy();
            newest.put("latest", newest.get("version").asText().equals(r.param("version")) ? "1" : "0");
            return StubServer.ok(newest);
        });

        s.on("issue/list", r -> StubServer.ok(pagerOf(seed.get("faq"), r.intParam("page", 1))));
        s.on("issue/search", r -> {
            String key = r.param("keyword", "");
            ArrayNode hits = StubServer.JSON.createArrayNode();
            for (JsonNode p : seed.get("faq")) {
                if (p.get("title").asText().contains(key)) hits.add(p);
            }
            ObjectNode data = StubServer.JSON.createObjectNode();
            data.set("issuelist", hits);
            return StubServer.ok(data);
        });

        s.on("user/update_nickname", r -> save(r, "nickname"));
        s.on("user/update_signature", r -> save(r, "signature"));
        s.on("user/save_head_image", r -> save(r, "headimgurl"));
        s.on("user/save_wechat_img", r -> save(r, "wechatImgUrl"));
    }

    /** Sets one field of the user's info (the WeChat code also under "wechat"). */
    private Object save(StubServer.Request r, String field) throws Exception {
        JsonNode user = LoginRoutes.user(r);
        if (user == null) return LoginRoutes.expired();
        JsonNode body = StubServer.JSON.readTree(r.body);
        if (body == null || !body.hasNonNull(field)) return StubServer.fail(1, "参数错误");
        JsonNode info = user.get("userInfo");
        ((ObjectNode) info.get("base")).put(field, body.get(field).asText());
        if (field.equals("wechatImgUrl")) ((ObjectNode) info.get("wechat")).put(field, body.get(field).asText());
        return StubServer.ok(null);
    }

    private ObjectNode pagerOf(JsonNode all, int pageNum) {
        List<JsonNode> list = new ArrayList<>();
        for (JsonNode n : all) list.add(n);
        ObjectNode data = StubServer.JSON.createObjectNode();
        data.set("pager", page(list, pageNum, seed.get("faqPageSize").asInt()).get("pager"));
        return data;
    }

    /** {"pager":{"ll":[...],"totalPage":n}} for one 1-based page. */
    private static ObjectNode page(List<JsonNode> all, int pageNum, int size) {
        ObjectNode data = StubServer.JSON.createObjectNode();
        ObjectNode pager = data.putObject("pager");
        ArrayNode ll = pager.putArray("ll");
        for (int i = (pageNum - 1) * size; i >= 0 && i < Math.min(all.size(), pageNum * size); i++) {
            ll.add(all.get(i));
        }
        pager.put("totalPage", Math.max(1, (all.size() + size - 1) / size));
        pager.put("pageNo", pageNum);
        return data;
    }

    /** A list entry carries no body. */
    private static JsonNode listItem(ObjectNode m) {
        ObjectNode copy = m.deepCopy();
        copy.remove("content");
        return copy;
    }

    private ObjectNode find(String id) {
        for (ObjectNode m : messages) {
            if (m.get("id").asText().equals(id)) return m;
        }
        return null;
    }

    private int unread() {
        int n = 0;
        for (ObjectNode m : messages) if (m.get("isRead").asInt() == 0) n++;
        return n;
    }
}
