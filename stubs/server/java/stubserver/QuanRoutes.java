/*
 * Stand-in backend for the circles module (ui/quanceng, QuanCengApi): customers with their
 * pictures and follow-up records, published demands as boards with collections, applications and
 * approvals, the option lists of the forms, and search; the customers' record and detail pages and
 * their pictures. Seeded from stubs/server/data/quan.json, kept in memory; the acting user is the
 * one whose token the request carries.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuanRoutes implements StubServer.Routes {

    public static final List<ObjectNode> customers = new ArrayList<>();
    public static final List<ObjectNode> records = new ArrayList<>();
    public static final List<ObjectNode> boards = new ArrayList<>();
    /** Pictures: {id, customer_id, record_id, type, img_thumb, img_url, time}. */
    public static final List<ObjectNode> pictures = new ArrayList<>();
    public static final List<ObjectNode> userThemes = new ArrayList<>();
    private static JsonNode seed;
    private static int nextId = 100;

    /** The customer fields that are option items, and the list (or keyed map) each comes from. */
    private static final String[][] ITEM_FIELDS = {{"p_type", "p_type"}, {"region", "region"},
            {"ent_type", "ent_type"}, {"trade", "trade"}, {"activity_theme", "theme"},
            {"cooperation_mode", "mode"}, {"amount", "amount"}, {"total", "total"}, {"right", "right"},
            {"people", "people"}, {"join", "join"}};

    @Override
    public void register(StubServer s) {
        reset();

        // ---- customers ----
        s.on("ent/customer/indexList", r -> {
            List<JsonNode> hits = new ArrayList<>();
            for (ObjectNode c : customers) {
                if (matches(r.param("local"), c.path("local").asText()) && matches(r.param("region"), c.path("region").asText())) {
                    hits.add(listItem(c));
                }
            }
            return StubServer.ok(slice(hits, r.intParam("page", 1)));
        });
        s.on("ent/customer/customerComfirm", r -> {
            // The customer recorded already in the chosen circle (local): from the picked company (basics_id), else of that name.
            ObjectNode d = StubServer.JSON.createObjectNode();
            d.put("id", "");
            String basics = r.param("basics_id", "");
            for (ObjectNode c : customers) {
                boolean same = basics.isEmpty() ? c.path("name").asText().equals(r.param("name"))
                        : basics.equals(c.get("customerID").asText()) || basics.equals(c.path("basics_id").asText());
                if (same && c.path("local").asText().equals(r.param("local"))) d.put("id", c.get("customerID").asText());
            }
            return StubServer.ok(d);
        });
        s.on("ent/customer/entNameVague", r -> {
            ArrayNode hits = StubServer.JSON.createArrayNode();
            for (ObjectNode c : customers) {
                if (c.path("name").asText().contains(r.param("name", ""))) {
                    hits.addObject().put("id", c.get("customerID").asText()).put("name", c.get("name").asText());
                }
            }
            return StubServer.ok(hits);
        });
        s.on("ent/customer/pageInit", r -> {
            ObjectNode d = ((ObjectNode) seed.get("pageInit")).deepCopy();
            ObjectNode c = customer(r.param("customer_id"));
            if (c != null) {
                d.set("edit_data", editData(c));
                d.put("is_cooperate", c.path("is_cooperate").asInt());
            }
            return StubServer.ok(d);
        });
        for (String path : Arrays.asList("addEnt", "addEntCooperation", "addPrivate", "addPrivateCooperation", "addPersonal")) {
            s.on("ent/customer/" + path, r -> {
                if (r.param("name", "").isEmpty()) return StubServer.fail(1, "客户名称不能为空");
                ObjectNode c = customer(r.param("customer_id"));
                if (c == null) {
                    c = StubServer.JSON.createObjectNode();
                    c.put("customerID", "c" + nextId++);
                    c.put("creator", uid(r));
                    customers.add(0, c);
                }
                for (java.util.Map.Entry<String, String> e : r.form.entrySet()) {
                    if (!e.getKey().equals("customer_id")) c.put(e.getKey(), e.getValue());
                }
                c.put("region", name(seed.get("pageInit").get("region"), r.param("region")));
                c.put("region_id", r.param("region", ""));
                attach(r.param("aids"), c.get("customerID").asText(), "", "3");
                ObjectNode d = StubServer.JSON.createObjectNode();
                d.put("customerID", c.get("customerID").asText());
                return StubServer.ok(d);
            });
        }
        s.on("ent/customer/delCustomer", r -> {
            ObjectNode c = customer(r.param("customer_id"));
            if (c == null) return StubServer.fail(1, "客户不存在");
            customers.remove(c);
            return StubServer.ok(null);
        });
        s.on("ent/customer/indexSearch", r -> {
            ObjectNode d = StubServer.JSON.createObjectNode();
            d.set("customer_list", searchCustomers(r.param("key_word", "")));
            d.set("user_list", searchUsers(r.param("key_word", "")));
            return StubServer.ok(d);
        });
        s.on("ent/customer/getMoreCustomerList", r -> StubServer.ok(searchCustomers(r.param("key_word", ""))));
        s.on("ent/customer/getMoreUserList", r -> StubServer.ok(searchUsers(r.param("key_word", ""))));
        s.on("ent/customer/userInputList", r -> {
            ArrayNode hits = StubServer.JSON.createArrayNode();
            for (ObjectNode c : customers) {
                if (c.path("creator").asText().equals(r.param("user_id"))) hits.add(listItem(c));
            }
            return StubServer.ok(hits);
        });

        // ---- pictures ----
        s.on("ent/customer/addPictures", r -> {
            attach(r.param("aids"), r.param("customer_id", ""), r.param("record_id", ""), r.param("type", ""));
            return StubServer.ok(null);
        });
        s.on("ent/customer/getPictureList", r -> {
            ArrayNode hits = StubServer.JSON.createArrayNode();
            for (ObjectNode p : pictures) {
                if (p.get("customer_id").asText().equals(r.param("customer_id", "")) && p.get("record_id").asText().equals(r.param("record_id", ""))
                        && p.get("type").asText().equals(r.param("type", ""))) {
                    hits.add(p);
                }
            }
            return StubServer.ok(hits);
        });
        s.on("ent/customer/delPictures", r -> {
            List<String> ids = Arrays.asList(r.param("id", "").split(","));
            pictures.removeIf(p -> ids.contains(p.get("id").asText()));
            return StubServer.ok(null);
        });

        // ---- pages: a customer's records (and details), the pictures ----
        for (String page : Arrays.asList("page/follow_record.html", "page/customer_details.html")) {
            s.on(page, r -> {
                ObjectNode c = customer(r.param("customerID"));
                if (c == null) return StubServer.fail(1, "客户不存在");
                List<String> lines = new ArrayList<>();
                lines.add(localName(c.path("local").asText()) + " " + c.path("region").asText());
                for (ObjectNode rec : records) {
                    if (!rec.get("customer_id").asText().equals(c.get("customerID").asText())) continue;
                    lines.add(date(rec.path("begin_time").asText(rec.path("real_time").asText())) + " " + detail(rec));
                }
                return StubServer.html(r, c.get("name").asText(), lines);
            });
        }

        // ---- records and themes ----
        s.on("ent/record/pageInit", r -> {
            ObjectNode d = ((ObjectNode) seed.get("recordInit")).deepCopy();
            d.set("first_subjects", seed.get("pageInit").get("first_subjects"));
            d.set("two_subjects", seed.get("pageInit").get("two_subjects"));
            ObjectNode rec = record(r.param("record_id"));
            if (rec != null) d.set("edit_data", recordEditData(rec));
            return StubServer.ok(d);
        });
        s.on("ent/record/themeInit", r -> {
            ObjectNode d = StubServer.JSON.createObjectNode();
            d.set("theme", seed.get("themes"));
            d.set("user_theme", StubServer.JSON.valueToTree(userThemes));
            return StubServer.ok(d);
        });
        s.on("ent/customer/addTheme", r -> {
            if (r.param("name", "").isEmpty()) return StubServer.fail(1, "主题不能为空");
            // The chosen themes' names joined by "|": each is answered as the theme of that name, made if new.
            ArrayNode chosen = StubServer.JSON.createArrayNode();
            for (String name : r.param("name").split("\\|")) {
                JsonNode t = null;
                for (JsonNode known : seed.get("themes")) if (known.get("name").asText().equals(name)) t = known;
                for (ObjectNode known : userThemes) if (known.get("name").asText().equals(name)) t = known;
                if (t == null) {
                    t = StubServer.JSON.createObjectNode().put("id", "ut" + nextId++).put("name", name);
                    userThemes.add((ObjectNode) t);
                }
                chosen.add(t);
            }
            return StubServer.ok(chosen);
        });
        s.on("ent/customer/delTheme", r -> {
            userThemes.removeIf(t -> t.get("id").asText().equals(r.param("id")));
            return StubServer.ok(userThemes);
        });
        s.on("ent/record/addRequirement", r -> saveRecord(r, "1"));
        s.on("ent/record/addFllowUpProcess", r -> saveRecord(r, "2"));
        s.on("ent/record/delRecord", r -> {
            ObjectNode rec = record(r.param("record_id"));
            if (rec == null) return StubServer.fail(1, "记录不存在");
            records.remove(rec);
            return StubServer.ok(null);
        });
        s.on("ent/record/getRequirementTitle", r -> StubServer.ok(seed.get("demandTitles")));
        s.on("ent/record/release", r -> {
            ObjectNode rec = record(r.param("id"));
            if (rec == null) return StubServer.fail(1, "需求不存在");
            ObjectNode d = StubServer.JSON.createObjectNode();
            d.put("local", localName(rec.path("local").asText()));
            d.put("begin_time", date(rec.path("begin_time").asText()));
            d.put("end_time", date(rec.path("end_time").asText()));
            d.put("detail_data", detail(rec));
            return StubServer.ok(d);
        });
        s.on("ent/record/requirementRelease", r -> {
            ObjectNode rec = record(r.param("id"));
            if (rec == null) return StubServer.fail(1, "需求不存在");
            if (r.param("title", "").isEmpty()) return StubServer.fail(1, "标题不能为空");
            ObjectNode b = StubServer.JSON.createObjectNode();
            b.put("id", "b" + nextId++).put("record_id", rec.get("id").asText()).put("title", r.param("title")).put("publisher", uid(r));
            b.put("ctime", String.valueOf(System.currentTimeMillis()));
            b.put("begin", rec.path("begin_time").asText(b.get("ctime").asText()));
            b.put("end", rec.path("end_time").asText(b.get("ctime").asText()));
            b.put("local", rec.path("local").asText("10000")).put("localname", localName(rec.path("local").asText()));
            b.put("customerID", rec.path("customer_id").asText()).put("manager_opinion", "").put("identification", "0");
            b.put("show", r.param("show", "0"));
            b.putObject("detail_record").put("first_subjects", "").put("two_subjects", "").put("detail", r.param("info", ""));
            ArrayNode themeList = b.putArray("themeList");
            for (JsonNode t : themes(rec)) themeList.addObject().put("name", t.get("name").asText());
            b.putArray("tags");
            b.putArray("collectors");
            b.putArray("applies");
            boards.add(0, b);
            return StubServer.ok(null);
        });

        // ---- boards ----
        s.on("ent/board/indexInit", r -> StubServer.ok(seed.get("boardFilter")));
        s.on("ent/board/indexList", r -> {
            List<String> wanted = new ArrayList<>();
            for (String part : r.param("condition", "").split("[,|&]")) {
                if (!part.isEmpty()) wanted.add(part);
            }
            List<JsonNode> hits = new ArrayList<>();
            for (ObjectNode b : boards) {
                if (b.path("revoked").asBoolean() || !b.get("title").asText().contains(r.param("key_word", ""))) continue;
                boolean tagged = wanted.isEmpty();
                for (JsonNode t : b.get("tags")) tagged |= wanted.contains(t.asText());
                if (tagged) hits.add(view(b, uid(r)));
            }
            int size = seed.get("pageSize").asInt();
            ObjectNode d = StubServer.JSON.createObjectNode();
            d.put("count", hits.size()).put("page", (hits.size() + size - 1) / size);
            d.set("list", slice(hits, r.intParam("page", 1)));
            return StubServer.ok(d);
        });
        s.on("ent/board/dataCount", r -> {
            int n = 0;
            for (ObjectNode b : boards) if (!b.path("revoked").asBoolean()) n++;
            ObjectNode d = StubServer.JSON.createObjectNode();
            d.put("count", n);
            return StubServer.ok(d);
        });
        s.on("ent/board/redCount", r -> {
            // A red dot while one of the user's boards has an application waiting for approval.
            for (ObjectNode b : boards) {
                if (!b.get("publisher").asText().equals(uid(r))) continue;
                for (JsonNode a : b.get("applies")) if (!"1".equals(a.get("isApprove").asText())) return StubServer.ok(true);
            }
            return StubServer.ok(false);
        });
        s.on("ent/board/detail", r -> {
            ObjectNode b = board(r.param("id"));
            return b == null ? StubServer.fail(1, "需求不存在") : StubServer.ok(view(b, uid(r)));
        });
        s.on("ent/board/myPublishedList", r -> myList(r, "published"));
        s.on("ent/board/myApplyList", r -> myList(r, "apply"));
        s.on("ent/board/myCooperationList", r -> myList(r, "cooperation"));
        s.on("ent/board/myCollectionList", r -> myList(r, "collection"));
        s.on("ent/board/collect", r -> {
            ObjectNode b = board(r.param("requirementID"));
            if (b == null) return StubServer.fail(1, "需求不存在");
            if (!has(b.get("collectors"), r.param("collecterID"))) ((ArrayNode) b.get("collectors")).add(r.param("collecterID"));
            return StubServer.ok(null);
        });
        s.on("ent/board/disCollect", r -> {
            ObjectNode b = board(r.param("requirementID"));
            if (b == null) return StubServer.fail(1, "需求不存在");
            ArrayNode c = (ArrayNode) b.get("collectors");
            for (int i = c.size() - 1; i >= 0; i--) if (c.get(i).asText().equals(r.param("collecterID"))) c.remove(i);
            return StubServer.ok(null);
        });
        s.on("ent/board/addApply", r -> {
            ObjectNode b = board(r.param("requirementID"));
            if (b == null || b.path("revoked").asBoolean()) return StubServer.fail(1, "需求已撤回");
            if (b.get("publisher").asText().equals(r.param("applyID"))) return StubServer.fail(1, "不能申请自己发布的需求");
            if (apply(b, r.param("applyID")) != null) return StubServer.fail(1, "已申请");
            ((ArrayNode) b.get("applies")).addObject().put("applyCooperationID", "a" + nextId++).put("applicant", r.param("applyID"))
                    .put("ctime", String.valueOf(System.currentTimeMillis() / 1000)).put("isApprove", "0").put("choice", "");
            return StubServer.ok(null);
        });
        s.on("ent/board/approve", r -> {
            for (ObjectNode b : boards) {
                for (JsonNode a : b.get("applies")) {
                    if (a.get("applyCooperationID").asText().equals(r.param("applyCooperationID"))) {
                        if (!b.get("publisher").asText().equals(r.param("approverID"))) return StubServer.fail(1, "无权审批");
                        ((ObjectNode) a).put("isApprove", "1").put("choice", r.param("choice", "0"));
                        return StubServer.ok(null);
                    }
                }
            }
            return StubServer.fail(1, "申请不存在");
        });
        s.on("ent/board/revoke", r -> {
            ObjectNode b = board(r.param("requirementID"));
            if (b == null) return StubServer.fail(1, "需求不存在");
            b.put("revoked", true);
            return StubServer.ok(null);
        });
    }

    /** A time in ms as a date ("2026.12.14"); "" stays "". */
    private static String date(String ms) {
        return ms.isEmpty() ? "" : new java.text.SimpleDateFormat("yyyy.MM.dd").format(new java.util.Date(Long.parseLong(ms)));
    }

    /** A record's detail as a text, its items' names joined. */
    private static String detail(ObjectNode rec) {
        List<String> names = new ArrayList<>();
        for (JsonNode i : details(rec)) names.add(i.get("name").asText());
        return String.join(" ", names);
    }

    /**
     * A record's detail as its form sent it (a demand's detail_data, a follow-up's detail_record), as the forms read it
     * back: items, a company's demand "subject|sub-subject|text" with the subjects named from pageInit, a personal one's
     * "source|mode|text" from recordInit, a landed personal follow-up "title|customers|notes"; else one text.
     */
    private static ArrayNode details(ObjectNode rec) {
        boolean demand = "1".equals(rec.path("type").asText());
        String local = rec.path("local").asText();
        String text = rec.path(demand ? "detail_data" : "detail_record").asText("");
        boolean parts = demand ? !"10002".equals(local) && !"10003".equals(local) : "1".equals(rec.path("demand_landing").asText());
        String[] values = parts ? text.split("\\|", 3) : new String[]{text};
        JsonNode[] lists = !demand || !parts ? new JsonNode[2] : "10004".equals(local)
                ? new JsonNode[]{seed.get("recordInit").get("source"), seed.get("recordInit").get("mode")}
                : new JsonNode[]{seed.get("pageInit").get("first_subjects"), seed.get("pageInit").get("two_subjects").get(values[0])};
        ArrayNode items = StubServer.JSON.createArrayNode();
        for (int i = 0; i < values.length; i++) {
            JsonNode known = i < 2 ? item(lists[i], values[i]) : null;
            items.add(known != null ? known : StubServer.JSON.createObjectNode().put("id", values[i]).put("name", values[i]));
        }
        return items;
    }

    /** Back to the seed data. */
    public static void reset() {
        seed = StubServer.data("quan");
        for (List<ObjectNode> l : Arrays.asList(customers, records, boards, pictures, userThemes)) l.clear();
        copy(seed.get("customers"), customers);
        copy(seed.get("records"), records);
        copy(seed.get("boards"), boards);
    }

    /** The uuid of the logged-in user the request comes from ("" without a session). */
    private static String uid(StubServer.Request r) {
        JsonNode u = LoginRoutes.user(r);
        return u == null ? "" : u.get("userInfo").get("base").get("uuid").asText();
    }

    private Object saveRecord(StubServer.Request r, String type) {
        if (customer(r.param("customer_id")) == null) return StubServer.fail(1, "客户不存在");
        ObjectNode rec = record(r.param("record_id"));
        if (rec == null) {
            rec = StubServer.JSON.createObjectNode();
            rec.put("id", "r" + nextId++);
            records.add(rec);
        }
        for (java.util.Map.Entry<String, String> e : r.form.entrySet()) {
            if (!e.getKey().equals("record_id")) rec.put(e.getKey(), e.getValue());
        }
        rec.put("type", type);
        attach(r.param("aids"), rec.get("customer_id").asText(), rec.get("id").asText(), type);
        ObjectNode d = StubServer.JSON.createObjectNode();
        d.put("id", rec.get("id").asText());
        return StubServer.ok(d);
    }

    /** Pictures uploaded through OSS arrive as resource ids joined by commas. */
    private void attach(String aids, String customerId, String recordId, String type) {
        if (aids == null) return;
        for (String aid : aids.split(",")) {
            if (aid.isEmpty()) continue;
            ObjectNode p = StubServer.JSON.createObjectNode();
            p.put("id", aid).put("customer_id", customerId).put("record_id", recordId).put("type", type)
                    .put("img_thumb", StubServer.url("page/img/" + aid + ".png")).put("img_url", StubServer.url("page/img/" + aid + ".png"))
                    .put("time", String.valueOf(System.currentTimeMillis()));
            pictures.add(p);
        }
    }

    /** The board as the given user sees it: the flags and the applications that concern them. */
    private ObjectNode view(ObjectNode b, String user) {
        ObjectNode v = b.deepCopy();
        boolean publisher = b.get("publisher").asText().equals(user);
        JsonNode mine = apply(b, user);
        boolean partner = mine != null && "1".equals(mine.get("isApprove").asText()) && "0".equals(mine.get("choice").asText());
        JsonNode author = userById(b.get("publisher").asText());
        v.put("username", author.path("user_name").asText()).put("deptname", author.path("dep_name").asText())
                .put("phone", author.path("phone").asText());
        v.put("isPublisher", publisher ? "1" : "0");
        v.put("isShowCollect", publisher ? "0" : "1");
        v.put("isHasCollected", has(b.get("collectors"), user) ? "1" : "0");
        v.put("isShowRevoke", publisher && !b.path("revoked").asBoolean() ? "1" : "0");
        v.put("isShowCooperation", !publisher && mine == null && !b.path("revoked").asBoolean() ? "1" : "0");
        v.put("applyCooperationStatus", mine != null && !"1".equals(mine.get("isApprove").asText()) ? "1" : "0");
        v.put("isShowCustomer", publisher || partner ? "1" : "0");
        ArrayNode list = v.putArray("applyList");
        for (JsonNode a : b.get("applies")) {
            if (!publisher && !a.get("applicant").asText().equals(user)) continue;
            JsonNode u = userById(a.get("applicant").asText());
            list.add(((ObjectNode) a.deepCopy()).put("username", u.path("user_name").asText())
                    .put("deptname", u.path("dep_name").asText()).put("phone", u.path("phone").asText()));
        }
        v.remove(Arrays.asList("collectors", "applies", "tags", "publisher"));
        return v;
    }

    private Object myList(StubServer.Request r, String kind) {
        String user = uid(r);
        List<JsonNode> hits = new ArrayList<>();
        for (ObjectNode b : boards) {
            JsonNode mine = apply(b, user);
            boolean publisher = b.get("publisher").asText().equals(user);
            boolean in;
            switch (kind) {
                case "published":
                    in = publisher;
                    break;
                case "apply":
                    in = mine != null;
                    break;
                case "cooperation":
                    in = mine != null && "1".equals(mine.get("isApprove").asText()) && "0".equals(mine.get("choice").asText());
                    break;
                default:
                    in = has(b.get("collectors"), user);
            }
            if (in) hits.add(view(b, user));
        }
        int size = seed.get("pageSize").asInt();
        ObjectNode d = StubServer.JSON.createObjectNode();
        d.set("List", slice(hits, r.intParam("page", 1)));
        d.put("pages", (hits.size() + size - 1) / size).put("total", hits.size());
        return StubServer.ok(d);
    }

    private ObjectNode editData(ObjectNode c) {
        ObjectNode e = c.deepCopy();
        JsonNode init = seed.get("pageInit");
        for (String[] f : ITEM_FIELDS) {
            e.set(f[0], item(init.get(f[0]), c.path(f[1]).asText(null)));
        }
        e.set("region", item(init.get("region"), c.path("region_id").asText(null)));
        e.set("p_subtype", item(init.get("p_subtype").get(c.path("p_type").asText("")), c.path("p_subtype").asText(null)));
        e.set("trade_sub", item(init.get("trade_sub").get(c.path("trade").asText("")), c.path("trade_detail").asText(null)));
        // Stored as the form sends it, "subject|sub-subject|amount" rows joined by "$$"; the form reads each row as
        // [subject, sub-subject, amount] items, the subjects named from pageInit.
        ArrayNode rows = e.putArray("investment_and_financing");
        for (String row : c.path("investment_and_financing").asText("").split("\\$\\$")) {
            if (row.isEmpty()) continue;
            String[] parts = row.split("\\|", -1);
            ArrayNode fields = rows.addArray();
            fields.addObject().put("id", parts[0]).put("name", name(init.get("first_subjects"), parts[0]));
            fields.addObject().put("id", parts[1]).put("name", name(init.get("two_subjects").get(parts[0]), parts[1]));
            fields.addObject().put("id", "detail").put("name", parts[2]);
        }
        e.put("is_cooperate", c.path("is_cooperate").asInt());
        return e;
    }

    private ObjectNode recordEditData(ObjectNode rec) {
        ObjectNode e = rec.deepCopy();
        JsonNode init = seed.get("recordInit");
        e.set("mode", item(init.get("mode"), rec.path("mode").asText(null)));
        e.set("status", item(init.get("status"), rec.path("status").asText(null)));
        e.put("demand_landing", rec.path("demand_landing").asInt());
        e.set("themes", themes(rec));
        e.set("detail_record", details(rec));
        // The forms send their times in ms and read them back in seconds.
        for (String f : new String[]{"begin_time", "end_time", "real_time"}) {
            if (!rec.path(f).asText().isEmpty()) e.put(f, String.valueOf(Long.parseLong(rec.get(f).asText()) / 1000));
        }
        return e;
    }

    /** The record's themes (ids joined by ","), seeded or the user's own. */
    private static ArrayNode themes(ObjectNode rec) {
        ArrayNode themes = StubServer.JSON.createArrayNode();
        for (String id : rec.path("theme").asText("").split(",")) {
            JsonNode t = item(seed.get("themes"), id);
            if (t == null) {
                for (ObjectNode u : userThemes) if (u.get("id").asText().equals(id)) t = u;
            }
            if (t != null) themes.add(t);
        }
        return themes;
    }

    private ArrayNode searchCustomers(String key) {
        ArrayNode hits = StubServer.JSON.createArrayNode();
        for (ObjectNode c : customers) {
            if (!key.isEmpty() && c.path("name").asText().contains(key)) hits.add(listItem(c));
        }
        return hits;
    }

    private ArrayNode searchUsers(String key) {
        ArrayNode hits = StubServer.JSON.createArrayNode();
        for (JsonNode u : seed.get("users")) {
            if (!key.isEmpty() && (u.get("user_name").asText().contains(key) || u.get("user_code").asText().contains(key))) hits.add(u);
        }
        return hits;
    }

    private ObjectNode listItem(ObjectNode c) {
        ObjectNode i = StubServer.JSON.createObjectNode();
        i.put("customerID", c.get("customerID").asText()).put("name", c.path("name").asText());
        i.put("local", localName(c.path("local").asText())).put("region", c.path("region").asText());
        i.put("count", String.valueOf(count(c.get("customerID").asText())));
        return i;
    }

    private int count(String customerId) {
        int n = 0;
        for (ObjectNode rec : records) if (rec.get("customer_id").asText().equals(customerId)) n++;
        return n;
    }

    private static String localName(String local) {
        switch (local) {
            case "10000":
                return "企业客户";
            case "10001":
                return "企业代理人";
            case "10002":
                return "私募客户";
            case "10003":
                return "私募代理人";
            case "10004":
                return "个人代理人";
            default:
                return local;
        }
    }

    /** Whether a comma-joined filter (empty: everything) names the value. */
    private static boolean matches(String filter, String value) {
        return filter == null || filter.isEmpty() || Arrays.asList(filter.split(",")).contains(value)
                || Arrays.asList(filter.split(",")).contains(localName(value));
    }

    private ArrayNode slice(List<JsonNode> all, int page) {
        int size = seed.get("pageSize").asInt();
        ArrayNode out = StubServer.JSON.createArrayNode();
        for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < page * size; i++) out.add(all.get(i));
        return out;
    }

    private static JsonNode item(JsonNode list, String id) {
        if (list == null || id == null) return null;
        for (JsonNode i : list) if (i.get("id").asText().equals(id)) return i;
        return null;
    }

    private static String name(JsonNode list, String id) {
        JsonNode i = item(list, id);
        return i == null ? "" : i.get("name").asText();
    }

    private JsonNode userById(String id) {
        for (JsonNode u : seed.get("users")) if (u.get("user_id").asText().equals(id)) return u;
        return StubServer.JSON.createObjectNode();
    }

    private static boolean has(JsonNode array, String value) {
        for (JsonNode v : array) if (v.asText().equals(value)) return true;
        return false;
    }

    private static JsonNode apply(ObjectNode b, String user) {
        for (JsonNode a : b.get("applies")) if (a.get("applicant").asText().equals(user)) return a;
        return null;
    }

    private ObjectNode customer(String id) {
        for (ObjectNode c : customers) if (c.get("customerID").asText().equals(id)) return c;
        return null;
    }

    private ObjectNode record(String id) {
        for (ObjectNode rec : records) if (rec.get("id").asText().equals(id)) return rec;
        return null;
    }

    /** The board of that id, or the one published from the demand of that id (as the publish page and the record page ask). */
    private ObjectNode board(String id) {
        for (ObjectNode b : boards) if (b.get("id").asText().equals(id) || id != null && id.equals(b.path("record_id").asText(null))) return b;
        return null;
    }

    private static void copy(JsonNode from, List<ObjectNode> into) {
        for (JsonNode n : from) into.add((ObjectNode) n.deepCopy());
    }
}
