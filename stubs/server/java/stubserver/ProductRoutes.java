/*
 * Stand-in backend for the product warehouse (ui/products, ProductApi: list by status, type and
 * keyword, quick search, search history, common keywords, net values, a customer's products), the
 * salary slips (ui/salary, SalaryApi: months and details, behind the SMS check of SharedRoutes)
 * and tweet auditing (ui/tweet, TweetApi: audit lists, article status, audit, release; the
 * articles' pages). Seeded from
 * stubs/server/data/product.json, kept in memory.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProductRoutes implements StubServer.Routes {
    /** The server's code for "verify by SMS first" (SalaryListFragment, SalaryDetailFragment). */
    public static final int NEED_SMS = 10010105;

    /** Search history, newest first. */
    public static final List<String> history = new ArrayList<>();
    /** Articles by id; "state" is pending, passed, rejected or released. */
    public static final Map<String, ObjectNode> tweets = new LinkedHashMap<>();

    private static JsonNode seed;
    private static int nextHistoryId = 1;

    /** Puts the seed data back (tests start from it). */
    public static synchronized void reset() {
        seed = StubServer.data("product");
        history.clear();
        tweets.clear();
        for (JsonNode h : seed.get("history")) history.add(h.asText());
        for (JsonNode t : seed.get("tweets")) {
            ObjectNode tweet = (ObjectNode) t.deepCopy();
            tweet.put("url", StubServer.url("page/article.html?id=" + tweet.get("articleId").asText()));
            tweet.putArray("auditRecord").add(record(100, "", ""));
            if (tweet.get("state").asText().equals("passed")) {
                ((ArrayNode) tweet.get("auditRecord")).set(0, record(101, "同意", "审核员"));
            }
            tweets.put(tweet.get("articleId").asText(), tweet);
        }
    }

    @Override
    public void register(StubServer s) {
        reset();

        // products
        s.on("a/yc/product/list", r -> {
            String keyword = r.param("keyword", "");
            int status = r.intParam("status", 0);
            int type = r.intParam("prdType", 0);
            if (r.intParam("addHisType", 0) == 1) addHistory(keyword);
            List<JsonNode> found = new ArrayList<>();
            for (JsonNode p : seed.get("products")) {
                if (status != 0 && p.get("prdSaleStatus").asInt() != status) continue;
                if (type != 0 && p.get("prdType").asInt() != type) continue;
                if (!p.get("name").asText().contains(keyword)) continue;
                found.add(p);
            }
            ObjectNode data = StubServer.JSON.createObjectNode();
            data.set("pager", pager(found, r.intParam("pageNum", 1)));
            return StubServer.ok(data);
        });
        s.on("a/yc/product/searchList", r -> {
            String keyword = r.param("keyword", "");
            ArrayNode found = StubServer.JSON.createArrayNode();
            for (JsonNode p : seed.get("products")) {
                if (!keyword.isEmpty() && p.get("name").asText().contains(keyword)) found.add(p);
            }
            return StubServer.ok(found);
        });
        s.on("a/yc/product/commonSearch", r -> {
            ArrayNode list = StubServer.JSON.createArrayNode();
            for (JsonNode k : seed.get("commonKeywords")) list.add(label(k.asText()));
            return StubServer.ok(list);
        });
        s.on("a/yc/product/searchHis", r -> {
            ArrayNode list = StubServer.JSON.createArrayNode();
            for (String h : history) {
                if (h.contains(r.param("keyword", ""))) list.add(label(h));
            }
            return StubServer.ok(list);
        });
        s.on("a/yc/product/searchHis/del", r -> {
            history.clear();
            return StubServer.ok(null);
        });
        s.on("a/yc/product/netvalue/list", r -> {
            JsonNode values = seed.get("netValues").get(r.param("productId", ""));
            List<JsonNode> list = new ArrayList<>();
            if (values != null) {
                SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
                for (JsonNode v : values) {
                    ObjectNode value = StubServer.JSON.createObjectNode();
                    value.put("productId", r.param("productId")).put("netValueTime", day.parse(v.get(0).asText()).getTime())
                            .put("netValue", v.get(1).asText()).put("totalValue", v.get(1).asText()).put("riseRate", v.get(2).asText());
                    list.add(value);
                }
            }
            ObjectNode data = StubServer.JSON.createObjectNode();
            data.set("pager", pager(list, r.intParam("pageNum", 1)));
            return StubServer.ok(data);
        });
        s.on("a/yc/product/customer", r -> {
            ObjectNode data = StubServer.JSON.createObjectNode();
            data.set("list", customerProducts(r.param("custid", "")));
            return StubServer.ok(data);
        });
        s.on("a/yc/product/customer/count", r -> {
            ObjectNode data = StubServer.JSON.createObjectNode();
            data.put("prdCount", customerProducts(r.param("custid", "")).size());
            return StubServer.ok(data);
        });

        // salary
        s.on("finc/SalaryQuery/query_salary", r -> {
            if (!verified(r)) return StubServer.fail(NEED_SMS, "请先进行短信验证");
            String start = r.param("start_month", ""), end = r.param("end_month", "");
            ArrayNode list = StubServer.JSON.createArrayNode();
            Calendar month = Calendar.getInstance();
            SimpleDateFormat yyyyMM = new SimpleDateFormat("yyyyMM");
            for (int i = 0; i < seed.get("salary").get("months").asInt(); i++) {
                String m = yyyyMM.format(month.getTime());
                if (m.compareTo(start) >= 0 && m.compareTo(end) <= 0) {
                    ObjectNode salary = list.addObject();
                    salary.put("month", m).put("uid", uid(r)).put("name", "张三").put("basic", 1)
                            .put("perform", given(i, 2) ? 1 : 0).put("comprehensive", given(i, 3) ? 1 : 0);
                }
                month.add(Calendar.MONTH, -1);
            }
            return StubServer.ok(list);
        });
        s.on("finc/SalaryDetail/detail", r -> {
            if (!verified(r)) return StubServer.fail(NEED_SMS, "请先进行短信验证");
            int i = monthIndex(r.param("month", ""));
            int type = r.intParam("type", 0);
            if (i < 0 || !given(i, type) || !uid(r).equals(r.param("uid"))) return StubServer.fail(1, "没有该月的工资条");
            JsonNode salary = seed.get("salary");
            ObjectNode data = StubServer.JSON.createObjectNode();
            for (String key : new String[]{"head", "detail", "total", "nav"}) data.set(key, salary.get(key).deepCopy());
            // Each month and type has figures of its own: the seed's, times 1.0, 1.1, 1.2, ...
            scale(data, BigDecimal.ONE.add(BigDecimal.valueOf(i % 3 + type - 1, 1)));
            return StubServer.ok(data);
        });

        // tweet auditing
        s.on("page/article.html", r -> {
            ObjectNode t = tweets.get(r.param("id", ""));
            if (t == null) return StubServer.fail(1, "文章不存在");
            List<String> lines = new ArrayList<>();
            for (JsonNode line : t.get("text")) lines.add(line.asText());
            return StubServer.html(r, t.get("title").asText(), lines);
        });
        s.on("manage/auditRelease/auditlist", r -> {
            boolean pending = r.intParam("type", 1) == 1;
            List<JsonNode> list = new ArrayList<>();
            for (ObjectNode t : tweets.values()) {
                if (t.get("state").asText().equals("pending") == pending) list.add(view(t));
            }
            int limit = Math.max(1, r.intParam("limit", 10)), page = Math.max(1, r.intParam("page", 1));
            ArrayNode items = StubServer.JSON.createArrayNode();
            for (int i = (page - 1) * limit; i < Math.min(list.size(), page * limit); i++) items.add(list.get(i));
            ObjectNode data = StubServer.JSON.createObjectNode();
            data.set("list", items);
            data.putObject("page").put("currentPage", page).put("total", list.size())
                    .put("totalPage", Math.max(1, (list.size() + limit - 1) / limit));
            return StubServer.ok(data);
        });
        s.on("manage/auditRelease/articlestatus", r -> {
            ObjectNode t = tweets.get(r.param("articleId", ""));
            if (t == null) return StubServer.fail(1, "文章不存在");
            ObjectNode data = StubServer.JSON.createObjectNode();
            data.put("status", status(t));
            return StubServer.ok(data);
        });
        s.on("manage/auditRelease/auditarticle", r -> {
            ObjectNode t = tweets.get(r.param("articleId", ""));
            if (t == null) return StubServer.fail(1, "文章不存在");
            if (!t.get("state").asText().equals("pending")) return StubServer.fail(1, "文章已审核");
            if (r.param("auditOpinion", "").isEmpty()) return StubServer.fail(1, "审核意见不能为空");
            boolean pass = r.intParam("auditRes", 0) == 1;
            JsonNode u = LoginRoutes.user(r);
            t.put("state", pass ? "passed" : "rejected");
            ((ArrayNode) t.get("auditRecord")).set(0, record(pass ? 101 : 1010, r.param("auditOpinion"),
                    u == null ? "" : u.get("user_name").asText()));
            return StubServer.ok(null);
        });
        s.on("manage/auditRelease/releasematerial", r -> {
            for (ObjectNode t : tweets.values()) {
                if (!t.get("materialId").asText().equals(r.param("materialId", ""))) continue;
                if (!t.get("state").asText().equals("passed")) return StubServer.fail(1, "文章未通过审核");
                t.put("state", "released");
                return StubServer.ok(null);
            }
            return StubServer.fail(1, "素材不存在");
        });
    }

    /** TweetDetailFragment's status: 1 may be audited, 2 was rejected, 3 may be released, 5 was released. */
    private static int status(JsonNode t) {
        switch (t.get("state").asText()) {
            case "pending": return 1;
            case "passed": return 3;
            case "released": return 5;
            default: return 2;
        }
    }

    /** An article as the lists show it; issue 0 can't be released, 1 can, 2 was. */
    private static ObjectNode view(ObjectNode t) {
        ObjectNode v = t.deepCopy();
        String state = v.remove("state").asText();
        v.put("status", String.valueOf(status(t)));
        v.put("issue", state.equals("passed") ? 1 : state.equals("released") ? 2 : 0);
        return v;
    }

    private static ObjectNode record(int status, String opinion, String user) {
        ObjectNode r = StubServer.JSON.createObjectNode();
        r.put("auditStatus", status).put("auditOpinion", opinion).put("auditUser", user)
                .put("auditTime", status == 100 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        return r;
    }

    /**
     * The slips of query_salary's month i (0 is this month): the basic one (type 1) each month,
     * the performance one (2) every other month, the combined one (3) every third.
     */
    private static boolean given(int i, int type) {
        return type == 1 || type == 2 && i % 2 == 0 || type == 3 && i % 3 == 0;
    }

    /** How many months before this one the month (yyyyMM) is, among those query_salary lists; -1 if none. */
    private static int monthIndex(String yyyyMM) {
        Calendar month = Calendar.getInstance();
        for (int i = 0; i < seed.get("salary").get("months").asInt(); i++, month.add(Calendar.MONTH, -1)) {
            if (new SimpleDateFormat("yyyyMM").format(month.getTime()).equals(yyyyMM)) return i;
        }
        return -1;
    }

    /** Multiplies every amount ("8000.00") under the node by the factor. */
    private static void scale(JsonNode node, BigDecimal factor) {
        if (node.isArray()) for (JsonNode element : node) scale(element, factor);
        for (Iterator<Map.Entry<String, JsonNode>> it = node.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            if (e.getValue().asText().matches("\\d+\\.\\d\\d")) {
                e.setValue(TextNode.valueOf(new BigDecimal(e.getValue().asText()).multiply(factor).setScale(2, RoundingMode.HALF_UP).toPlainString()));
            } else {
                scale(e.getValue(), factor);
            }
        }
    }

    /** Salary slips are private: the request's comm_params must carry a private token that SharedRoutes gave this user. */
    private static boolean verified(StubServer.Request r) throws Exception {
        String token = r.headers.get("token");
        JsonNode comm = StubServer.JSON.readTree(r.param("comm_params", "{}"));
        String privateToken = comm.path("private_token").asText("");
        return token != null && LoginRoutes.user(r) != null && privateToken.startsWith("pt-" + token + "-");
    }

    private static String uid(StubServer.Request r) {
        JsonNode u = LoginRoutes.user(r);
        return u == null ? "" : u.path("userInfo").path("base").path("uuid").asText();
    }

    private static ArrayNode customerProducts(String custid) {
        ArrayNode list = StubServer.JSON.createArrayNode();
        JsonNode ids = seed.get("customerProducts").get(custid);
        if (ids == null) return list;
        for (JsonNode id : ids) {
            for (JsonNode p : seed.get("products")) {
                if (p.get("id").asInt() == id.asInt()) list.add(p);
            }
        }
        return list;
    }

    /** Pager's shape: {ll, totalPage}, pageSize items per page. */
    private static ObjectNode pager(List<JsonNode> all, int pageNum) {
        int size = seed.get("pageSize").asInt();
        ObjectNode pager = StubServer.JSON.createObjectNode();
        ArrayNode ll = pager.putArray("ll");
        for (int i = (Math.max(1, pageNum) - 1) * size; i < Math.min(all.size(), pageNum * size); i++) ll.add(all.get(i));
        pager.put("totalPage", Math.max(1, (all.size() + size - 1) / size));
        return pager;
    }

    private static void addHistory(String keyword) {
        if (keyword.isEmpty()) return;
        history.remove(keyword);
        history.add(0, keyword);
    }

    private static ObjectNode label(String text) {
        ObjectNode h = StubServer.JSON.createObjectNode();
        h.put("id", String.valueOf(nextHistoryId++)).put("searchLabel", text).put("status", 1);
        return h;
    }
}
