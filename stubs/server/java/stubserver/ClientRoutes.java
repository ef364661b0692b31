/*
 * Stand-in backend: the customers module (ClientApi). Keeps a small set of customers with their
 * assets, holdings, groups (tags), visits, activities and tickets in memory, from data/client.json;
 * and a customer's investment preference page (Constants.preferUrl).
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Serves the customers module from static, shared in-memory copies of the seed data: register()
 * first calls reset(), then each handler reads or edits the customers, groups and visits arrays
 * and answers through StubServer.ok or StubServer.fail(1, message). Every customer id that comes
 * in goes through id(), which maps a plain id, or one sent as an MD5 of a prefix plus the id, to
 * the stored id, so lookups and visit filters compare like with like. A tag lives in two places:
 * the groups array holds its id and name, and each customer's comma-joined tagname field holds the
 * names it carries. group_save, group_delete and person_group_save rewrite both places, and group
 * sizes are counted from tagname.
 */
public class ClientRoutes implements StubServer.Routes {
    /** The prefixes the app puts before a customer id that it sends hashed. */
    private static final String[] PREFIXES = {"SALT_PLACEHOLDER", "SIGN_SALT_PLACEHOLDER"};
    /**
     * base() copies these fields, in this order, into list rows and the detail's baseInfo. A field
     * a customer lacks comes out as JSON null.
     */
    private static final String[] BASE_FIELDS = {"custid", "custname", "sex", "age", "birthday", "mobileno", "email",
            "homeaddr", "idno", "opendate", "tagname", "note", "cardUri"};

    public static ArrayNode customers;
    public static ArrayNode groups;
    public static ArrayNode visits;
    private static JsonNode data;
    /**
     * After reset() both counters start at 100 and only ever grow, so ids of deleted groups or
     * visits are not handed out again.
     */
    private static long nextGroupId;
    private static int nextVisitId;

    @Override
    public void register(StubServer s) {
        reset();
        s.on("a/yc/customer/querylist", r -> StubServer.ok(list(filter(r))));
        s.on("a/yc/customer/query_custid", r -> {
            ObjectNode c = customer(r.param("custid"));
            if (c == null) return StubServer.fail(1, "客户不存在");
            ObjectNode client = StubServer.JSON.createObjectNode();
            client.set("baseInfo", base(c));
            // zcInfo is the stored node itself, not a copy.
            client.set("zcInfo", c.get("zcInfo"));
            return StubServer.ok(client);
        });
        s.on("a/yc/customer/query_keyValue", r -> {
            String key = r.param("keyValue", "");
            List<JsonNode> found = new ArrayList<>();
            for (JsonNode c : customers) {
                // An empty keyValue matches nothing. Name and id match on a substring, but a tag
                // must equal the key as a whole, so "VIP" finds the tag "VIP" but not "VIP2".
                if (!key.isEmpty() && (c.get("custname").asText().contains(key) || c.get("custid").asText().contains(key)
                        || tags(c).contains(key))) found.add(c);
            }
            return StubServer.ok(list(found));
        });
        s.on("a/yc/customer/query_tag", r -> {
            List<JsonNode> found = new ArrayList<>();
            for (JsonNode c : customers) if (tags(c).contains(r.param("tagName"))) found.add(c);
            return StubServer.ok(list(found));
        });
        s.on("a/custana/cust/predict", r -> {
            ObjectNode c = customer(r.param("custid"));
            return c == null ? StubServer.fail(1, "客户不存在") : StubServer.ok(c.get("predict"));
        });
        s.on("a/yc/customer/stockList", r -> {
            ObjectNode c = customer(r.param("custid"));
            ArrayNode page = StubServer.JSON.createArrayNode();
            if (c != null) {
                // pageNum is 1-based with 10 rows per page, so pageNum 2 covers indices 10 to 19.
                int from = (r.intParam("pageNum", 1) - 1) * 10;
                JsonNode stocks = c.get("stocks");
                for (int i = from; i < stocks.size() && i < from + 10; i++) {
                    // The copy keeps the added custid and custname out of the stored holding.
                    ObjectNode st = stocks.get(i).deepCopy();
                    st.put("custid", c.get("custid").asText()).put("custname", c.get("custname").asText());
                    page.add(st);
                }
            }
            ObjectNode d = StubServer.JSON.createObjectNode();
            d.set("pager", page);
            return StubServer.ok(d);
        });
        s.on("a/yc/customer/stockCount", r -> {
            ObjectNode c = customer(r.param("custid"));
            ObjectNode d = StubServer.JSON.createObjectNode();
            // An unknown customer gives "0" here rather than a failure.
            d.put("stkCount", String.valueOf(c == null ? 0 : c.get("stocks").size()));
            return StubServer.ok(d);
        });
        s.on("a/yc/customer/businessCount", r -> {
            ObjectNode c = customer(r.param("custid"));
            if (c == null) return StubServer.fail(1, "客户不存在");
            ObjectNode d = StubServer.JSON.createObjectNode();
            d.put("openedCount", String.valueOf(c.get("business").size()));
            // The count of businesses that can be opened is those already opened plus those
            // available, e.g. 3 opened and 2 available gives "5".
            d.put("openCount", String.valueOf(c.get("business").size() + c.get("available").size()));
            return StubServer.ok(d);
        });
        s.on("a/yc/customer/busyList", r -> StubServer.ok(data.get("businesses")));
        s.on("a/yc/customer/busyInfo", r -> {
            ObjectNode c = customer(r.param("custid"));
            if (c == null) return StubServer.fail(1, "客户不存在");
            ObjectNode d = StubServer.JSON.createObjectNode();
            // Each list gets its own hgFlag: "1" for business, "0" for available, "2" for
            // unqualified.
            d.set("ktList", businesses(c.get("business"), "1"));
            d.set("hgList", businesses(c.get("available"), "0"));
            d.set("wdbList", businesses(c.get("unqualified"), "2"));
            return StubServer.ok(d);
        });
        s.on("page/prefer.html", r -> {
            ObjectNode c = customer(r.param("custid"));
            if (c == null) return StubServer.fail(1, "客户不存在");
            JsonNode zc = c.get("zcInfo");
            return StubServer.html(r, c.get("custname").asText() + "的投资偏好", Arrays.asList("风险等级：" + zc.get("riskName").asText(),
                    "测评日期：" + zc.get("riskDate").asText(), "总资产：" + zc.get("zzc").asText()));
        });
        s.on("a/yc/customer/group_list", r -> {
            ArrayNode out = StubServer.JSON.createArrayNode();
            for (JsonNode g : groups) {
                int size = 0;
                // The group size is counted from the customers' tagname by group name, so it
                // reflects every earlier tag edit.
                for (JsonNode c : customers) if (tags(c).contains(g.get("groupName").asText())) size++;
                // Works on a copy so groupSize is never stored in the group itself.
                out.add(((ObjectNode) g.deepCopy()).put("groupSize", size));
            }
            return StubServer.ok(out);
        });
        s.on("a/yc/customer/group_save", r -> {
            JsonNode form = StubServer.JSON.readTree(r.body);
            String name = form.path("name").asText().trim();
            if (name.isEmpty()) return StubServer.fail(1, "标签名不能为空");
            // A missing groupId reads as 0, which means "create a new group".
            long id = form.path("groupId").asLong();
            ObjectNode g = id == 0 ? null : group(id);
            if (id != 0 && g == null) return StubServer.fail(1, "标签不存在");
            // The group being edited is skipped by identity, so saving a group under its own name
            // passes this check.
            for (JsonNode other : groups) {
                if (other != g && other.get("groupName").asText().equals(name)) return StubServer.fail(1, "标签已存在");
            }
            // The posted list is the group's whole membership. Every customer first loses the old
            // name, and only the listed ones get the new one. For example, renaming A to B with
            // list [x] strips A from all customers and gives B to x alone. For a new group oldName
            // is null, so existing tags stay and only the listed customers gain the name.
            String oldName = g == null ? null : g.get("groupName").asText();
            if (g == null) {
                g = groups.addObject().put("groupId", nextGroupId++);
            }
            g.put("groupName", name);
            Set<String> members = new LinkedHashSet<>();
            // Ids go through id() so that hashed ids compare equal to the stored custid below.
            for (JsonNode e : form.path("list")) members.add(id(e.path("custid").asText()));
            for (JsonNode c : customers) {
                Set<String> t = tags(c);
                if (oldName != null) t.remove(oldName);
                if (members.contains(c.get("custid").asText())) t.add(name);
                setTags((ObjectNode) c, t);
            }
            return StubServer.ok(null);
        });
        s.on("a/yc/customer/group_delete", r -> {
            ObjectNode g = group(Long.parseLong(r.param("groupId", "0")));
            if (g == null) return StubServer.fail(1, "标签不存在");
            // Removal is by identity with the node group() returned.
            for (Iterator<JsonNode> it = groups.iterator(); it.hasNext(); ) if (it.next() == g) it.remove();
            for (JsonNode c : customers) {
                Set<String> t = tags(c);
                t.remove(g.get("groupName").asText());
                setTags((ObjectNode) c, t);
            }
            return StubServer.ok(null);
        });
        s.on("a/yc/customer/person_group_save", r -> {
            JsonNode form = StubServer.JSON.readTree(r.body);
            ObjectNode c = customer(form.path("custid").asText());
            if (c == null) return StubServer.fail(1, "客户不存在");
            // The posted list replaces the customer's whole tag set. Blank names are dropped, and
            // a name with no group yet creates one; groups left out of the list stay in groups.
            Set<String> t = new LinkedHashSet<>();
            for (JsonNode g : form.path("groupList")) {
                String name = g.path("groupName").asText().trim();
                if (name.isEmpty()) continue;
                t.add(name);
                if (groupByName(name) == null) groups.addObject().put("groupId", nextGroupId++).put("groupName", name);
            }
            setTags(c, t);
            return StubServer.ok(null);
        });
        s.on("a/yc/customer/note_save", r -> {
            JsonNode form = StubServer.JSON.readTree(r.body);
            ObjectNode c = customer(form.path("custid").asText());
            if (c == null) return StubServer.fail(1, "客户不存在");
            // A missing note field is stored as an empty string, because asText on a missing node
            // gives "".
            c.put("note", form.path("note").asText());
            return StubServer.ok(null);
        });
        s.on("a/yc/customer/card_img_save", r -> {
            JsonNode form = StubServer.JSON.readTree(r.body);
            ObjectNode c = customer(form.path("custid").asText());
            if (c == null) return StubServer.fail(1, "客户不存在");
            c.put("cardUri", form.path("imgUrl").asText());
            return StubServer.ok(null);
        });
        s.on("a/yc/customer/visit_list", r -> {
            String custid = id(r.param("custid"));
            List<JsonNode> mine = new ArrayList<>();
            for (JsonNode v : visits) if (v.get("custid").asText().equals(custid)) mine.add(v);
            // Sorted newest first by visitTime, before paging 10 per page.
            mine.sort((a, b) -> Long.compare(b.get("visitTime").asLong(), a.get("visitTime").asLong()));
            ArrayNode page = StubServer.JSON.createArrayNode();
            int from = (r.intParam("pageNum", 1) - 1) * 10;
            for (int i = from; i < mine.size() && i < from + 10; i++) page.add(mine.get(i));
            ObjectNode d = StubServer.JSON.createObjectNode();
            d.set("ll", page);
            return StubServer.ok(d);
        });
        s.on("a/yc/customer/visit_save", r -> {
            // The posted body becomes the stored visit node itself.
            ObjectNode v = (ObjectNode) StubServer.JSON.readTree(r.body);
            if (customer(v.path("custid").asText()) == null) return StubServer.fail(1, "客户不存在");
            // Storing the resolved id lets visit_list and visit_count, which also resolve through
            // id(), find this visit.
            v.put("custid", id(v.path("custid").asText()));
            ObjectNode old = visit(v.path("visitId").asInt());
            // An existing visit is merged with setAll, so fields absent from the post keep their
            // old values. A new visit gets the next counter id, which replaces any visitId that
            // was sent.
            if (old != null) {
                old.setAll(v);
            } else {
                visits.add(v.put("visitId", nextVisitId++));
            }
            return StubServer.ok(null);
        });
        s.on("a/yc/customer/visit_delete", r -> {
            ObjectNode v = visit(r.intParam("visitId", 0));
            if (v == null) return StubServer.fail(1, "记录不存在");
            for (Iterator<JsonNode> it = visits.iterator(); it.hasNext(); ) if (it.next() == v) it.remove();
            return StubServer.ok(null);
        });
        s.on("a/yc/customer/visit_count", r -> {
            String custid = id(r.param("custid"));
            int n = 0, a = 0;
            for (JsonNode v : visits) if (v.get("custid").asText().equals(custid)) n++;
            // Activities are read from the seed data directly; no handler changes them.
            for (JsonNode act : data.get("activities")) if (act.get("custid").asText().equals(custid)) a++;
            ObjectNode d = StubServer.JSON.createObjectNode();
            d.put("visitTimeCount", n).put("activityTimeCount", a);
            return StubServer.ok(d);
        });
        s.on("a/tj/activity/my_signup_activity", r -> {
            String custid = id(r.param("custid"));
            ArrayNode ll = StubServer.JSON.createArrayNode();
            for (JsonNode act : data.get("activities")) {
                if (act.get("custid").asText().equals(custid)) {
                    // The copy keeps the stored activity whole while custid and ticket are left
                    // out of the answer. totalPage is always 1.
                    ObjectNode a = act.deepCopy();
                    a.remove("custid");
                    a.remove("ticket");
                    ll.add(a);
                }
            }
            ObjectNode pager = StubServer.JSON.createObjectNode();
            pager.set("ll", ll);
            pager.put("totalPage", 1);
            ObjectNode d = StubServer.JSON.createObjectNode();
            d.set("pager", pager);
            return StubServer.ok(d);
        });
        s.on("a/tj/activity/my_tickets", r -> {
            String custid = id(r.param("custid"));
            for (JsonNode act : data.get("activities")) {
                if (act.get("id").asText().equals(r.param("activityId")) && act.get("custid").asText().equals(custid)) {
                    ObjectNode t = act.get("ticket").deepCopy();
                    // The answer is a copy of the ticket with the activity's id and its startTime
                    // as activityTime added.
                    t.put("id", act.get("id").asLong()).put("activityTime", act.get("startTime").asLong());
                    return StubServer.ok(t);
                }
            }
            return StubServer.fail(1, "没有票券");
        });
    }

    /** Back to the seed data. */
    public static void reset() {
        data = StubServer.data("client");
        // Deep copies keep handler edits off the data node, so a later reset() restores the seed
        // state.
        customers = data.get("customers").deepCopy();
        groups = data.get("groups").deepCopy();
        visits = data.get("visits").deepCopy();
        nextGroupId = 100;
        nextVisitId = 100;
    }

    /** A customer id as sent: plain, or hashed after the app's prefix. */
    static String id(String sent) {
        // A null id passes through, and customer() then finds nothing.
        if (sent == null) return null;
        for (JsonNode c : customers) {
            String custid = c.get("custid").asText();
            if (custid.equals(sent)) return custid;
            // Each customer is tried plain, then once per prefix as an MD5 hex string, and the
            // first match wins. An id that matches nothing comes back unchanged, so customer()
            // returns null for it.
            for (String prefix : PREFIXES) if (md5(prefix + custid).equals(sent)) return custid;
        }
        return sent;
    }

    static ObjectNode customer(String sent) {
        String custid = id(sent);
        for (JsonNode c : customers) if (c.get("custid").asText().equals(custid)) return (ObjectNode) c;
        return null;
    }

    private static ObjectNode group(long id) {
        for (JsonNode g : groups) if (g.get("groupId").asLong() == id) return (ObjectNode) g;
        return null;
    }

    private static JsonNode groupByName(String name) {
        for (JsonNode g : groups) if (g.get("groupName").asText().equals(name)) return g;
        return null;
    }

    private static ObjectNode visit(int id) {
        for (JsonNode v : visits) if (v.get("visitId").asInt() == id) return (ObjectNode) v;
        return null;
    }

    static Set<String> tags(JsonNode c) {
        Set<String> t = new LinkedHashSet<>();
        // The field is split on commas, trimmed, and blanks and duplicates are dropped while order
        // is kept, e.g. " A, ,B,A" gives {A, B}.
        for (String s : c.path("tagname").asText().split(",")) if (!s.trim().isEmpty()) t.add(s.trim());
        return t;
    }

    private static void setTags(ObjectNode c, Set<String> t) {
        // An empty set stores "".
        c.put("tagname", String.join(",", t));
    }

    /** The list filter: business ids (all must be opened), total assets and market value bounds. */
    private static List<JsonNode> filter(StubServer.Request r) {
        List<JsonNode> out = new ArrayList<>();
        String business = r.param("business", "");
        for (JsonNode c : customers) {
            boolean ok = true;
            if (!business.isEmpty()) {
                List<String> opened = new ArrayList<>();
                for (JsonNode b : c.get("business")) opened.add(b.asText());
                // Every requested business id must be among the opened ones. For example, "1,3"
                // passes for opened [1,2,3] but fails for [1,2].
                ok = opened.containsAll(Arrays.asList(business.split(",")));
            }
            // A customer without zzc or zqzzc counts as 0 against these bounds.
            ok = ok && within(c.path("zcInfo").path("zzc").asDouble(), r.param("minZc"), r.param("maxZc"))
                    && within(c.path("zcInfo").path("zqzzc").asDouble(), r.param("minSz"), r.param("maxSz"));
            if (ok) out.add(c);
        }
        return out;
    }

    private static boolean within(double v, String min, String max) {
        // Bounds are inclusive, and a null or empty bound means no limit. A non-numeric bound
        // throws NumberFormatException.
        return (min == null || min.isEmpty() || v >= Double.parseDouble(min))
                && (max == null || max.isEmpty() || v <= Double.parseDouble(max));
    }

    private static ObjectNode list(List<JsonNode> found) {
        ArrayNode l = StubServer.JSON.createArrayNode();
        for (JsonNode c : found) l.add(base(c));
        ObjectNode client = StubServer.JSON.createObjectNode();
        client.set("custList", l);
        return client;
    }

    private static ObjectNode base(JsonNode c) {
        ObjectNode b = StubServer.JSON.createObjectNode();
        for (String f : BASE_FIELDS) b.set(f, c.get(f));
        return b;
    }

    private static ArrayNode businesses(JsonNode ids, String flag) {
        ArrayNode out = StubServer.JSON.createArrayNode();
        for (JsonNode id : ids) {
            for (JsonNode b : data.get("businesses")) {
                // Output follows the order of ids. An id not found in businesses is left out.
                if (b.get("id").asText().equals(id.asText())) {
                    out.addObject().put("id", id.asText()).put("name", b.get("name").asText()).put("hgFlag", flag);
                }
            }
        }
        return out;
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            // The positive BigInteger with %032x keeps leading zeros, so a digest whose first byte
            // is 0x0f gives "0f…" rather than "f…".
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            // MD5 and UTF-8 are required on every Java platform, so this wraps checked exceptions
            // that are not expected to occur.
            throw new IllegalStateException(e);
        }
    }
}
