/*
 * Stand-in backend for the planner's shop (ui/shop, ShopApi; getSellerInfo is LoginRoutes'):
 * activation of the seller's shop, the planner's posts (publish, save, take down, pin, delete),
 * the article library, visitors and hot posts, and the audience options; the weekly ranking (h5)
 * and the articles' pages, the posts' pictures (served by SharedRoutes). Seeded from
 * stubs/server/data/shop.json, kept in memory.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

public class ShopRoutes implements StubServer.Routes {

    /** Posts, newest first. type 1 is published, type 2 is taken down or saved (the recycle bin). */
    public static final List<ObjectNode> opinions = new ArrayList<>();
    /** The article library. */
    private static final List<ObjectNode> articles = new ArrayList<>();
    private static JsonNode seed;
    private static int nextId = 100;
    private static long clock = 1765500000;

    @Override
    public void register(StubServer s) {
        reset();

        s.on("shop/app/activate", r -> {
            JsonNode u = LoginRoutes.user(r);
            if (u == null) return LoginRoutes.expired();
            ObjectNode seller = (ObjectNode) u.get("seller");
            if (!seller.get("id").asText().equals(r.param("id"))) return StubServer.fail(1, "店铺不存在");
            seller.put("invest_idea", r.param("invest_idea", "")).put("ability", r.param("ability", "")).put("shop_status", "1");
            return StubServer.ok(null);
        });
        s.on("shop/app/timeline", r -> {
            int type = r.intParam("timeline_type", 1);
            long before = Long.parseLong(r.param("time", "0"));
            ArrayNode list = StubServer.JSON.createArrayNode();
            int total = 0;
            for (ObjectNode o : sorted()) {
                if (o.get("type").asInt() != type) continue;
                total++;
                if ((before == 0 || o.get("time").asLong() < before) && list.size() < seed.get("pageSize").asInt()) list.add(o);
            }
            ObjectNode d = StubServer.JSON.createObjectNode();
            d.set("list", list);
            d.put("total", total);
            return StubServer.ok(d);
        });
        s.on("shop/app/timeline_detail", r -> {
            ObjectNode o = opinion(r.param("timeline_id"));
            return o == null ? StubServer.fail(1, "观点不存在") : StubServer.ok(o);
        });
        s.on("shop/app/pub_post", r -> {
            if (r.param("content", "").isEmpty() && r.param("article_id", "").isEmpty()) return StubServer.fail(1, "内容不能为空");
            ObjectNode o = opinion(r.param("timeline_id"));
            if (o == null) {
                o = StubServer.JSON.createObjectNode();
                o.put("timeline_id", "o" + nextId++).put("adorable_cnt", 0).put("is_top", 0).put("status", 1);
                opinions.add(0, o);
            }
            o.put("content", r.param("content", "")).put("title", r.param("title", "")).put("imgs", r.param("imgs", ""));
            o.put("article_id", r.param("article_id", ""));
            for (JsonNode a : articles) if (a.get("id").asText().equals(r.param("article_id"))) o.put("article_url", a.get("article_url").asText());
            if (!o.has("image")) o.putArray("image");
            List<String> deleted = java.util.Arrays.asList(r.param("del_imgs", "").split("#"));
            for (java.util.Iterator<JsonNode> it = o.get("image").iterator(); it.hasNext(); ) {
                if (deleted.contains(it.next().get("id").asText())) it.remove();
            }
            // img_file: the new pictures, a URL-encoded JSON array of base64 JPEGs (ImageUploader.encodeImages).
            for (JsonNode picture : StubServer.JSON.readTree(java.net.URLDecoder.decode(r.param("img_file", "[]"), "UTF-8"))) {
                byte[] bytes = java.util.Base64.getDecoder().decode(picture.asText());
                java.awt.image.BufferedImage read = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(bytes));
                String id = "img" + nextId++;
                SharedRoutes.images.put(id + ".jpg", bytes);
                ((ArrayNode) o.get("image")).addObject().put("id", id).put("original", StubServer.url("page/img/" + id + ".jpg"))
                        .put("small", StubServer.url("page/img/" + id + ".jpg"))
                        .put("width", read == null ? 0 : read.getWidth()).put("height", read == null ? 0 : read.getHeight());
            }
            o.put("sub_type", r.param("article_id", "").isEmpty() ? 1 : 2);
            int safe = r.intParam("safe_status", 0);
            o.put("safe_status", safe).put("invest_term", r.param("invest_term", "")).put("invest_varieties", r.intParam("invest_varieties", 0));
            o.put("access_right", safe == 0 ? 1 : 2);
            o.put("timeline_safe_status", names("safe_status", String.valueOf(safe))).put("timeline_invest_term", names("invest_term", r.param("invest_term", "")))
                    .put("timeline_invest_varieties", names("invest_varieties", r.param("invest_varieties", "")));
            o.put("type", r.intParam("act", 1) == 1 ? 1 : 2).put("off_line_type", 0);
            o.put("time", ++clock).put("ctime", "2026-12-13 12:00").put("date", "12-13");
            return StubServer.ok(null);
        });
        s.on("shop/app/off_line", r -> move(r.param("timeline_id"), 2));
        s.on("shop/app/publish", r -> move(r.param("timeline_id"), 1));
        s.on("shop/app/pub_up", r -> {
            ObjectNode o = opinion(r.param("timeline_id"));
            if (o == null) return StubServer.fail(1, "观点不存在");
            o.put("is_top", o.get("is_top").asInt() == 1 ? 0 : 1);
            return StubServer.ok(null);
        });
        s.on("shop/app/del", r -> {
            ObjectNode o = opinion(r.param("pid"));
            if (o == null) return StubServer.fail(1, "观点不存在");
            opinions.remove(o);
            return StubServer.ok(null);
        });
        s.on("shop/app/hot_timeline", r -> {
            ObjectNode d = StubServer.JSON.createObjectNode();
            ArrayNode list = d.putArray("list");
            for (ObjectNode o : sorted()) if (o.get("type").asInt() == 1) list.add(o);
            d.put("h5", StubServer.url(seed.get("h5").asText())).put("week_rank", seed.get("week_rank").asText());
            visitCounts(d);
            return StubServer.ok(d);
        });
        s.on("shop/app/visit_list", r -> {
            ObjectNode d = StubServer.JSON.createObjectNode();
            d.set("list", seed.get("visits"));
            visitCounts(d);
            return StubServer.ok(d);
        });
        s.on("shop/article/lists", r -> {
            int size = seed.get("pageSize").asInt();
            int page = r.intParam("page", 1);
            List<JsonNode> hits = new ArrayList<>();
            for (JsonNode a : articles) if (a.get("title").asText().contains(r.param("title", ""))) hits.add(a);
            ObjectNode d = StubServer.JSON.createObjectNode();
            ArrayNode list = d.putArray("list");
            for (int i = (page - 1) * size; i >= 0 && i < hits.size() && i < page * size; i++) list.add(hits.get(i));
            d.putObject("page").put("current_page", page).put("limit", size).put("total", hits.size())
                    .put("total_page", (hits.size() + size - 1) / size);
            return StubServer.ok(d);
        });
        s.on("shop/app/init_compliance", r -> StubServer.ok(seed.get("compliance")));
        s.on(seed.get("h5").asText(), r -> StubServer.html(r, "本周排名", java.util.Collections.singletonList("第" + seed.get("week_rank").asText() + "名")));
        s.on("page/article/", r -> {
            for (JsonNode a : articles) {
                if (a.get("article_url").asText().endsWith(r.path)) {
                    return StubServer.html(r, a.get("title").asText(), java.util.Arrays.asList(a.get("author").asText(), a.get("ctime").asText()));
                }
            }
            r.status = 404;
            return StubServer.fail(404, "文章不存在");
        });
    }

    /** The names of the audience options (compliance's KEY) of the ids joined by ",". */
    private static String names(String key, String ids) {
        List<String> names = new ArrayList<>();
        for (String id : ids.split(",")) {
            for (JsonNode option : seed.get("compliance").get(key)) if (option.has(id)) names.add(option.get(id).asText());
        }
        return String.join(",", names);
    }

    /** Back to the seed data. */
    public static void reset() {
        seed = StubServer.data("shop");
        opinions.clear();
        articles.clear();
        for (JsonNode o : seed.get("opinions")) opinions.add(absolute((ObjectNode) o.deepCopy()));
        for (JsonNode a : seed.get("articles")) articles.add(absolute((ObjectNode) a.deepCopy()));
    }

    /** The post or article with its picture's and its page's addresses made absolute; the picture is served. */
    private static ObjectNode absolute(ObjectNode o) {
        if (!o.path("imgs").asText().isEmpty()) {
            SharedRoutes.images.put(o.get("imgs").asText().substring("page/img/".length()), StubServer.png(new java.awt.Color(0x4A90D9)));
            o.put("imgs", StubServer.url(o.get("imgs").asText()));
        }
        if (o.has("article_url")) o.put("article_url", StubServer.url(o.get("article_url").asText()));
        return o;
    }

    private ObjectNode move(String id, int type) {
        ObjectNode o = opinion(id);
        if (o == null) return StubServer.fail(1, "观点不存在");
        o.put("type", type).put("is_top", 0).put("off_line_type", type == 2 ? 1 : 0);
        return StubServer.ok(null);
    }

    /** Visitors of today and in all, from the visit records. */
    private void visitCounts(ObjectNode d) {
        int today = 0, total = 0;
        for (JsonNode day : seed.get("visits")) {
            total += day.get("list").size();
            if ("1".equals(day.get("is_today").asText())) today += day.get("list").size();
        }
        d.put("today_vist_cnt", String.valueOf(today)).put("total_vist_cnt", String.valueOf(total));
    }

    /** Pinned posts first, then newest first. */
    private List<ObjectNode> sorted() {
        List<ObjectNode> all = new ArrayList<>(opinions);
        all.sort((a, b) -> a.get("is_top").asInt() != b.get("is_top").asInt() ? b.get("is_top").asInt() - a.get("is_top").asInt()
                : Long.compare(b.get("time").asLong(), a.get("time").asLong()));
        return all;
    }

    private ObjectNode opinion(String id) {
        for (ObjectNode o : opinions) if (o.get("timeline_id").asText().equals(id)) return o;
        return null;
    }
}
