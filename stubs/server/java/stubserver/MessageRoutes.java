/*
 * Stand-in backend for the Messages and Mine tabs (MessageApi, VersionApi and MyApi's profile and
 * FAQ calls): an inbox whose read state the app's marking changes, run-server notices, FAQ pages
 * and search, version info, and the profile fields that the app's edits change; and the pages that
 * these open: each FAQ answer, the firm message, the run-server attachments, the download page.
 * Seeded from stubs/server/data/message.json, kept in memory; profile edits change the logged-in
 * user's info that LoginRoutes hands out.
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
            ObjectNode message = (ObjectNode) m.deepCopy();
            messages.add(message.put("url", absolute(message.get("url").asText())));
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
            if (n == null) return StubServer.fail(1, "消息不存在");
            ObjectNode notice = n.deepCopy();
            for (JsonNode a : notice.get("attach_list")) ((ObjectNode) a).put("url", StubServer.url(a.get("url").asText()));
            return StubServer.ok(notice);
        });
        s.on("page/attach/", r -> {
            for (JsonNode n : seed.get("runserver")) {
                for (JsonNode a : n.get("attach_list")) {
                    if (a.get("url").asText().startsWith(r.path.substring(r.path.indexOf("page/attach/")) + "?")) {
                        return StubServer.html(r, a.get("filename").asText(), java.util.Arrays.asList(
                                n.get("notify").get("title").asText(), a.get("size").asText()));
                    }
                }
            }
            r.status = 404;
            return StubServer.fail(404, "附件不存在");
        });
        s.on("page/firm.html", r -> {
            ObjectNode m = find(r.param("id"));
            if (m == null) return StubServer.fail(1, "消息不存在");
            List<String> lines = new ArrayList<>();
            for (JsonNode line : m.get("content")) lines.add(line.asText());
            return StubServer.html(r, m.get("title").asText(), lines);
        });

        s.on("version/list", r -> {
            ObjectNode data = StubServer.JSON.createObjectNode();
            ArrayNode page = StubServer.JSON.createArrayNode();
            JsonNode all = versions();
            for (int i = (r.intParam("page", 1) - 1) * 10; i >= 0 && i < all.size() && page.size() < 10; i++) page.add(all.get(i));
            data.set("verlist", page);
            return StubServer.ok(data);
        });
        s.on("version/update", r -> {
            ObjectNode newest = (ObjectNode) versions().get(0);
            newest.put("latest", newest.get("version").asText().equals(r.param("version")) ? "1" : "0");
            return StubServer.ok(newest);
        });

        s.on("page/download.html", r -> {
            JsonNode newest = seed.get("versions").get(0);
            return StubServer.html(r, "下载" + newest.get("number").asText(), java.util.Collections.singletonList(newest.get("info").asText()));
        });
        s.on("page/problem.html", r -> {
            for (JsonNode p : seed.get("faq")) {
                if (p.get("id").asText().equals(r.param("id"))) {
                    return StubServer.html(r, p.get("title").asText(), java.util.Collections.singletonList(p.get("answer").asText()));
                }
            }
            r.status = 404;
            return StubServer.fail(404, "问题不存在");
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

    /** The versions, each with the address of its download page. */
    private JsonNode versions() {
        JsonNode versions = seed.get("versions").deepCopy();
        for (JsonNode v : versions) ((ObjectNode) v).put("download_url", StubServer.url(v.get("download_url").asText()));
        return versions;
    }

    /** A message's payload, with the address of the page it opens (its "url") made absolute. */
    private static String absolute(String payload) {
        try {
            JsonNode p = StubServer.JSON.readTree(payload);
            if (p != null && p.has("url")) return ((ObjectNode) p).put("url", StubServer.url(p.get("url").asText())).toString();
        } catch (java.io.IOException notJson) {
            // a message that opens no page
        }
        return payload;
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
