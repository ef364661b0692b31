/*
 * Stand-in backend for approval processes and attendance (ProcessApi, HrApi): keeps the processes
 * that the app submits (going out, leave, sign-in appeal, business trip) with their approval state
 * and route, answers the to-do, done and informed lists with keyword and label, the details with
 * what the viewer may do (approve, pull back, remind, cancel, resubmit), the trip evaluation, the
 * staff search, day lists, guides and the month's attendance. Seeded from
 * stubs/server/data/process.json, kept in memory.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ProcessRoutes implements StubServer.Routes {
    static final int DRAFT = 0, APPROVING = 1, DONE = 2, RETURNED = 3, STOPPED = 4, TO_EVALUATE = 100, EVALUATED = 101;
    static final Map<String, String> TYPE_NAMES = new LinkedHashMap<>();
    static final Map<String, String[]> LABEL_LISTS = new LinkedHashMap<>();
    /** Who approves a leave's second step (人力资源部). */
    static final String SECOND_APPROVER = "u1004";

    static {
        TYPE_NAMES.put("10001", "因公外出");
        TYPE_NAMES.put("10002", "请假");
        TYPE_NAMES.put("10003", "未打卡申诉");
        TYPE_NAMES.put("10004", "出差");
        LABEL_LISTS.put("4", new String[]{"todo", "approved"});
        LABEL_LISTS.put("5", new String[]{"launched"});
        LABEL_LISTS.put("3", new String[]{"informed"});
    }

    /** Every process, newest first. */
    public static final List<ObjectNode> processes = new ArrayList<>();
    private static JsonNode seed;
    private static int nextId = 3001;

    @Override
    public void register(StubServer s) {
        reset();

        s.on("process/quick_search_labels", r -> {
            String me = me(r);
            if (me == null) return LoginRoutes.expired();
            // the labels of the kinds that the searched list holds: 4 to-do and done, 5 launched, 3 informed
            String[] lists = LABEL_LISTS.getOrDefault(r.param("type", ""), new String[0]);
            ArrayNode labels = StubServer.JSON.createArrayNode();
            for (JsonNode l : seed.get("labels")) {
                boolean held = false;
                for (ObjectNode p : processes) {
                    for (String which : lists) held |= l.get("processCode").asText().equals(p.get("processCode").asText()) && in(which, p, me);
                }
                if (held) labels.add(l);
            }
            return StubServer.ok(labels);
        });
        s.on("process/staff/search", r -> {
            String key = r.param("keyword", "");
            List<JsonNode> hits = new ArrayList<>();
            for (JsonNode u : seed.get("staff")) {
                if (u.get("username").asText().contains(key) || u.get("id").asText().contains(key)) hits.add(u);
            }
            return StubServer.ok(pagerOf(hits, r.intParam("pageNum", 1)));
        });
        s.on("process/my_approve_list", r -> list(r, r.intParam("type", 1) == 2 ? "approved" : "todo"));
        s.on("process/done_list", r -> list(r, "launched"));
        s.on("process/inform_list", r -> list(r, "informed"));

        s.on("process/away_on_biz/detail", r -> detail(r, r.param("id")));
        s.on("process/leave/detail", r -> detail(r, r.param("baseId")));
        s.on("process/biz_trip/detail", r -> detail(r, r.param("id")));
        s.on("process/signin_appeal/detail", r -> detail(r, r.param("id")));
        s.on("process/common_approval_history", r -> {
            ObjectNode p = find(r.param("id"));
            if (p == null) return StubServer.fail(1, "流程不存在");
            ObjectNode data = StubServer.JSON.createObjectNode();
            data.set("list", p.get("history"));
            return StubServer.ok(data);
        });
        s.on("process/todoSubmitLeave/flow", r -> {
            ObjectNode data = StubServer.JSON.createObjectNode();
            data.set("list", steps(r.param("leaveDay", "")));
            return StubServer.ok(data);
        });

        s.on("process/approve", r -> {
            JsonNode body = StubServer.JSON.readTree(r.body);
            ObjectNode p = find(body.path("id").asText());
            String me = me(r);
            if (me == null) return LoginRoutes.expired();
            if (p == null || p.path("status").asInt() != APPROVING || !me.equals(p.path("pendingWith").asText())) {
                return StubServer.fail(1, "该流程不可审批");
            }
            int result = body.path("result").asInt();
            ObjectNode current = (ObjectNode) p.get("history").get(p.get("history").size() - 1);
            current.put("status", 0);
            ObjectNode d = (ObjectNode) current.get("detail").get(0);
            d.put("time", System.currentTimeMillis()).put("result", String.valueOf(result)).put("message", body.path("note").asText(""));
            p.remove("pendingWith");
            p.withArray("approvedBy").add(me);
            ObjectNode data = StubServer.JSON.createObjectNode();
            ArrayNode next = data.putArray("nextApprovers");
            // the history holds the launch and the steps so far; the preview's route may go on
            JsonNode step = steps(p.get("form").path("leaveDay").asText("")).path(p.get("history").size() - 1);
            if (result == 0 && !step.isMissingNode()) {
                ((ObjectNode) step).put("status", 1);
                p.withArray("history").add(step);
                p.put("pendingWith", SECOND_APPROVER).remove("opened");
                next.addObject().put("id", SECOND_APPROVER).put("name", staff(SECOND_APPROVER).get("username").asText());
            } else {
                p.put("status", result == 1 ? RETURNED : "10004".equals(p.get("processCode").asText()) ? TO_EVALUATE : DONE);
            }
            return StubServer.ok(data);
        });
        s.on("process/pullback", r -> {
            ObjectNode p = mine(r, r.param("id"));
            if (p == null || p.path("status").asInt() != APPROVING || p.path("opened").asBoolean()) {
                return StubServer.fail(1, "对方已打开或者已处理");
            }
            p.put("status", DRAFT);
            p.remove("pendingWith");
            return StubServer.ok(null);
        });
        s.on("process/reminder", r -> {
            ObjectNode p = mine(r, r.param("baseId"));
            if (p == null || p.path("status").asInt() != APPROVING) return StubServer.fail(1, "该流程不在审批中");
            p.put("remindCount", p.path("remindCount").asInt() + 1);
            return StubServer.ok(StubServer.JSON.createObjectNode());
        });
        s.on("process/cancel", r -> {
            ObjectNode p = mine(r, r.param("id"));
            if (p == null || p.path("status").asInt() == DONE || p.path("status").asInt() == STOPPED) {
                return StubServer.fail(1, "该流程不能结束");
            }
            p.put("status", STOPPED);
            p.remove("pendingWith");
            return StubServer.ok(null);
        });

        s.on("process/away_on_biz/save", r -> save(r, "10001"));
        s.on("process/leave/save", r -> save(r, "10002"));
        s.on("process/signin_appeal/save", r -> save(r, "10003"));
        s.on("process/biz_trip/save", r -> save(r, "10004"));
        s.on("process/biz_trip/submit_feedback", r -> {
            JsonNode body = StubServer.JSON.readTree(r.body);
            ObjectNode p = mine(r, body.path("id").asText());
            if (p == null || p.path("status").asInt() != TO_EVALUATE) return StubServer.fail(1, "该出差不能评估");
            ObjectNode form = (ObjectNode) p.get("form");
            for (String f : new String[]{"goal", "actualEffect", "summary", "selfRating"}) form.put(f, body.path(f).asText());
            form.put("fee", body.path("fee").asText());
            p.put("status", EVALUATED);
            return StubServer.ok(null);
        });
        s.on("process/biz_trip/print_feedback", r -> {
            ObjectNode p = find(r.param("id"));
            return p == null || p.path("status").asInt() != EVALUATED ? StubServer.fail(1, "尚未评估") : StubServer.ok(null);
        });

        s.on("process/away_on_biz/away_type_list", r -> StubServer.ok(seed.get("outTypes")));
        s.on("process/biz_trip/config", r -> StubServer.ok(seed.get("travelConfig")));
        s.on("process/leave/leftDay", r -> {
            ObjectNode data = StubServer.JSON.createObjectNode();
            data.set("leaveYear", leftDays(r.param("leaveType", "")));
            return StubServer.ok(data);
        });
        s.on("process/away_on_biz/days", r -> StubServer.ok(halfDays(Long.parseLong(r.param("startDate", "0")) * 1000, 14)));
        // leave from the first day of the month of the last workday (the month whose absent halves the calendar offers)
        s.on("process/leave/leaveDay", r -> {
            Calendar c = lastWorkdays(1);
            c.set(Calendar.DAY_OF_MONTH, 1);
            return StubServer.ok(halfDays(c.getTimeInMillis(), daysTo(c) + 30));
        });
        // a trip, as an appeal, from the last 3 workdays on
        s.on("process/biz_trip/days", r -> {
            Calendar c = lastWorkdays(3);
            return StubServer.ok(halfDays(c.getTimeInMillis(), daysTo(c) + 30));
        });
        s.on("process/signin_appeal/days", r -> {
            ArrayNode days = StubServer.JSON.createArrayNode();
            for (Calendar c = lastWorkdays(3); days.size() < 3; c.add(Calendar.DATE, 1)) {
                if (!weekend(c)) {
                    ObjectNode d = days.addObject();
                    d.put("day", day(c));
                    d.putArray("subDay").add("上午").add("下午");
                }
            }
            return StubServer.ok(days);
        });

        s.on("process/guide", r -> StubServer.ok(seed.get("guides").get("guide")));
        s.on("process/checkin_appeal/guide", r -> StubServer.ok(seed.get("guides").get("checkin_appeal")));
        s.on("process/biz_trip/guide", r -> StubServer.ok(seed.get("guides").get("biz_trip")));
        s.on("hr/kq_guide", r -> StubServer.ok(seed.get("guides").get("kq")));

        s.on("hr/kqList", r -> {
            String uuid = r.param("uuid", "");
            if (!uuid.equals(me(r))) return StubServer.fail(1, "无权查看");
            return StubServer.ok(kaoqin(uuid, r.param("smonth", "")));
        });
        s.on("process/get_newest_kq_flow_list", r -> {
            String me = me(r);
            if (me == null) return LoginRoutes.expired();
            String date = digits(r.param("date", ""));
            ObjectNode data = StubServer.JSON.createObjectNode();
            ArrayNode am = data.putArray("上午"), pm = data.putArray("下午");
            for (ObjectNode p : processes) {
                String start = p.get("form").path("startTime").asText();
                // a sign-in appeal's half is in its endTime
                String half = p.get("form").path("10003".equals(p.get("processCode").asText()) ? "endTime" : "startTime").asText();
                if (me.equals(p.get("creatorId").asText()) && p.path("status").asInt() != STOPPED
                        && digits(start).startsWith(date)) {
                    (half.contains("下午") ? pm : am).add(item(p));
                }
            }
            return StubServer.ok(data);
        });
    }

    /** Back to the seeded processes (tests of one JVM share the server). */
    public static synchronized void reset() {
        seed = StubServer.data("process");
        processes.clear();
        for (JsonNode p : seed.get("processes")) {
            processes.add((ObjectNode) p.deepCopy());
        }
        for (ObjectNode p : processes) {
            route(p);
        }
    }

    private static String me(StubServer.Request r) {
        JsonNode u = LoginRoutes.user(r);
        return u == null ? null : u.get("userInfo").get("base").get("uuid").asText();
    }

    private static String myName(StubServer.Request r) {
        return LoginRoutes.user(r).get("userInfo").get("base").get("username").asText();
    }

    public static ObjectNode find(String id) {
        for (ObjectNode p : processes) {
            if (p.get("id").asText().equals(id)) return p;
        }
        return null;
    }

    /** The process, if the requesting user created it. */
    private static ObjectNode mine(StubServer.Request r, String id) {
        ObjectNode p = find(id);
        return p != null && p.get("creatorId").asText().equals(me(r)) ? p : null;
    }

    private static JsonNode staff(String id) {
        for (JsonNode u : seed.get("staff")) {
            if (u.get("id").asText().equals(id)) return u;
        }
        return seed.get("approver");
    }

    private static ObjectNode node(String name, int status, JsonNode who, long time, String result) {
        ObjectNode n = StubServer.JSON.createObjectNode();
        n.put("name", name).put("type", 1).put("status", status);
        ObjectNode d = n.putArray("detail").addObject();
        d.put("deptName", who.path("deptName").asText()).put("username", who.has("username") ? who.get("username").asText() : who.path("name").asText())
                .put("time", time).put("result", result).put("message", "");
        return n;
    }

    /** The route so far: the launch, then the approver's node. */
    private static void route(ObjectNode p) {
        ObjectNode creator = StubServer.JSON.createObjectNode();
        creator.put("name", p.get("creatorName").asText()).put("deptName", staff(p.get("creatorId").asText()).path("deptName").asText());
        ArrayNode history = p.putArray("history");
        history.add(node("发起申请", 0, creator, p.get("ctime").asLong(), "0"));
        ObjectNode approval = node("部门负责人审批", p.path("status").asInt() == APPROVING ? 1 : 0,
                staff(p.path("pendingWith").asText(p.path("approvedBy").path(0).asText(seed.get("approver").get("id").asText()))), 0, "");
        int st = p.path("status").asInt();
        if (st == DONE || st == RETURNED || st == TO_EVALUATE || st == EVALUATED) {
            ((ObjectNode) approval.get("detail").get(0)).put("time", p.get("ctime").asLong() + 3600000)
                    .put("result", st == RETURNED ? "1" : "0");
        }
        history.add(approval);
        if (!p.has("name")) p.put("name", p.get("creatorName").asText() + "的" + TYPE_NAMES.get(p.get("processCode").asText()) + "申请");
    }

    private static Object save(StubServer.Request r, String code) throws Exception {
        String me = me(r);
        if (me == null) return LoginRoutes.expired();
        ObjectNode form = (ObjectNode) StubServer.JSON.readTree(r.body);
        ObjectNode result = StubServer.JSON.createObjectNode();
        if ("10002".equals(code)) {
            for (ObjectNode p : processes) {
                int st = p.path("status").asInt();
                if (me.equals(p.get("creatorId").asText()) && "10002".equals(p.get("processCode").asText())
                        && (st == APPROVING || st == DONE)
                        && overlaps(form, (ObjectNode) p.get("form"))) {
                    result.put("code", "-1").put("msg", "该时段已有请假申请");
                    return StubServer.ok(result);
                }
            }
        }
        ObjectNode p = StubServer.JSON.createObjectNode();
        String id = String.valueOf(nextId++);
        p.put("id", id).put("processCode", code).put("creatorId", me).put("creatorName", myName(r))
                .put("ctime", System.currentTimeMillis()).put("status", APPROVING)
                .put("pendingWith", seed.get("approver").get("id").asText()).put("remindCount", 0);
        if (form.hasNonNull("leaveType")) p.put("leaveType", form.get("leaveType").asText());
        if ("10001".equals(code)) {
            for (JsonNode t : seed.get("outTypes")) {
                if (t.get("id").asText().equals(form.path("awayType").asText())) form.put("awayType", t.get("name").asText());
            }
        }
        if ("10004".equals(code)) {
            String[][] named = {{"bizLine", "bizLines"}, {"tripType", "tripTypes"}, {"area", "area"}, {"budgetType", "budgetTypes"}};
            for (String[] field : named) {
                for (JsonNode t : seed.get("travelConfig").get(field[1])) {
                    if (t.get("id").asText().equals(form.path(field[0]).asText())) form.put(field[0], t.get("name").asText());
                }
            }
        }
        if ("10003".equals(code)) {
            form.put("appealTypeText", seed.get("appealTypes").path(form.path("appealType").asText()).asText());
        }
        ArrayNode inform = p.putArray("inform");
        for (JsonNode person : form.path("informPersons")) inform.add(person.path("uid").asText());
        p.set("form", form);
        route(p);
        processes.add(0, p);
        if (form.path("copyId").asLong() != 0) {
            ObjectNode copied = find(form.get("copyId").asText());
            if (copied != null && copied.path("status").asInt() == DRAFT) copied.put("status", STOPPED);
        }
        result.put("code", "0").put("id", id).put("msg", "已提交至" + seed.get("approver").get("name").asText() + "审批");
        return StubServer.ok(result);
    }

    private static boolean overlaps(JsonNode a, JsonNode b) {
        // a single half prefilled from the calendar comes without its space ("2026.12.11上午")
        String as = a.path("startTime").asText().replace(" ", ""), ae = a.path("endTime").asText(as).replace(" ", "");
        String bs = b.path("startTime").asText().replace(" ", ""), be = b.path("endTime").asText(bs).replace(" ", "");
        return !as.isEmpty() && !bs.isEmpty() && as.compareTo(be) <= 0 && bs.compareTo(ae) <= 0;
    }

    private static Object list(StubServer.Request r, String which) {
        String me = me(r);
        if (me == null) return LoginRoutes.expired();
        String key = r.param("keyword", "");
        String label = r.param("labelId", "");
        String code = null;
        for (JsonNode l : seed.get("labels")) {
            if (l.get("id").asText().equals(label)) code = l.get("processCode").asText();
        }
        List<JsonNode> hits = new ArrayList<>();
        for (ObjectNode p : processes) {
            if (in(which, p, me) && (code == null || code.equals(p.get("processCode").asText()))
                    && (p.get("name").asText().contains(key) || p.get("creatorName").asText().contains(key))) {
                hits.add(item(p));
            }
        }
        return StubServer.ok(pagerOf(hits, r.intParam("pageNum", 1)));
    }

    /** Whether the user's list (todo, approved, launched, informed) holds the process. */
    private static boolean in(String which, ObjectNode p, String me) {
        int st = p.path("status").asInt();
        switch (which) {
            case "todo":
                return (st == APPROVING && me.equals(p.path("pendingWith").asText()))
                        || (st == DRAFT && me.equals(p.get("creatorId").asText()));
            case "approved":
                return contains(p.path("approvedBy"), me);
            case "launched":
                return me.equals(p.get("creatorId").asText());
            default:
                return contains(p.path("inform"), me);
        }
    }

    private static boolean contains(JsonNode array, String value) {
        for (JsonNode v : array) {
            if (v.asText().equals(value)) return true;
        }
        return false;
    }

    /** A row of the lists (ProcessModel). */
    private static ObjectNode item(ObjectNode p) {
        ObjectNode m = StubServer.JSON.createObjectNode();
        for (String f : new String[]{"id", "processCode", "leaveType", "name", "creatorId", "creatorName", "ctime", "remindCount"}) {
            if (p.has(f)) m.set(f, p.get(f));
        }
        m.put("moduleCode", "10").put("processStatus", p.path("status").asInt());
        return m;
    }

    private static Object detail(StubServer.Request r, String id) {
        String me = me(r);
        if (me == null) return LoginRoutes.expired();
        ObjectNode p = find(id);
        if (p == null) return StubServer.fail(1, "流程不存在");
        int st = p.path("status").asInt();
        boolean creator = me.equals(p.get("creatorId").asText());
        if (st == APPROVING && me.equals(p.path("pendingWith").asText())) p.put("opened", true);

        ObjectNode data = StubServer.JSON.createObjectNode();
        data.put("id", p.get("id").asText());
        ObjectNode form = p.get("form").deepCopy();
        for (String f : new String[]{"id", "name", "creatorId", "creatorName", "ctime"}) form.set(f, p.get(f));
        data.set("form", form);
        ObjectNode process = data.putObject("process");
        process.put("processCode", p.get("processCode").asText()).put("moduleCode", "10").put("processStatus", st);
        process.put("canApprove", st == APPROVING && me.equals(p.path("pendingWith").asText()) ? 1 : 0);
        process.put("canCallBack", creator && st == APPROVING && !p.path("opened").asBoolean() ? 1 : 0);
        process.put("canRemind", creator && st == APPROVING ? 1 : 0);
        process.put("canCancel", creator && (st == DRAFT || st == APPROVING || st == RETURNED) ? 1 : 0);
        process.put("canReSubmit", creator && (st == DRAFT || st == RETURNED) ? 1 : 0);
        process.put("canEditFeedback", creator && st == TO_EVALUATE);
        process.put("canPrintFeedback", st == EVALUATED);
        process.set("informPersons", form.path("informPersons"));
        ArrayNode next = data.putArray("nextApprovers");
        if (st == APPROVING) {
            JsonNode who = staff(p.get("pendingWith").asText());
            next.addObject().put("id", who.get("id").asText()).put("name", who.path("username").asText(who.path("name").asText()))
                    .put("phone", who.path("phone").asText());
        }
        if (p.has("leaveType")) data.set("leaveYear", leftDays(p.get("leaveType").asText()));
        return StubServer.ok(data);
    }

    /** This year's days of that leave type: none left where the data holds none. */
    private static JsonNode leftDays(String leaveType) {
        JsonNode left = seed.get("leftDays").get(leaveType);
        return left == null ? StubServer.JSON.createObjectNode() : left;
    }

    /** The approval steps that the preview shows: a leave over 3 days goes on to 人力资源部. */
    private static ArrayNode steps(String leaveDay) {
        ArrayNode list = StubServer.JSON.createArrayNode();
        list.add(node("部门负责人审批", 1, seed.get("approver"), 0, ""));
        if (!leaveDay.isEmpty() && Double.parseDouble(leaveDay) > 3) list.add(node("人力资源部审批", 0, staff(SECOND_APPROVER), 0, ""));
        return list;
    }

    private static ObjectNode pagerOf(List<JsonNode> all, int page) {
        int size = seed.get("pageSize").asInt();
        ObjectNode data = StubServer.JSON.createObjectNode();
        ObjectNode pager = data.putObject("pager");
        ArrayNode ll = pager.putArray("ll");
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(all.size(), page * size); i++) ll.add(all.get(i));
        pager.put("totalPage", (all.size() + size - 1) / size);
        return data;
    }

    /** Workdays from the given time (0: today) on, each as a morning and an afternoon ("yyyy.MM.dd 上午"). */
    private static ArrayNode halfDays(long from, int count) {
        ArrayNode days = StubServer.JSON.createArrayNode();
        Calendar c = Calendar.getInstance();
        if (from > 0) c.setTimeInMillis(from);
        for (int i = 0; i < count; i++, c.add(Calendar.DATE, 1)) {
            if (weekend(c)) continue;
            days.add(day(c) + " 上午");
            days.add(day(c) + " 下午");
        }
        return days;
    }

    /** The first of the last n workdays up to today (today counts when it is one). */
    private static Calendar lastWorkdays(int n) {
        Calendar c = Calendar.getInstance();
        for (int found = weekend(c) ? 0 : 1; found < n; ) {
            c.add(Calendar.DATE, -1);
            if (!weekend(c)) found++;
        }
        return c;
    }

    /** Whole days from c to today. */
    private static int daysTo(Calendar c) {
        return (int) TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - c.getTimeInMillis());
    }

    private static boolean weekend(Calendar c) {
        int d = c.get(Calendar.DAY_OF_WEEK);
        return d == Calendar.SATURDAY || d == Calendar.SUNDAY;
    }

    private static String day(Calendar c) {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.US).format(c.getTime());
    }

    private static String day10(String s) {
        return s.length() > 10 ? s.substring(0, 10) : s;
    }

    private static String digits(String s) {
        return s.replaceAll("[^0-9]", "");
    }

    /**
     * One month of attendance up to today: a workday is 请假 where an approved leave of the user
     * covers it, 异常 (旷工 in the morning) on the seed's absent days (so many workdays before today), else 正常.
     */
    private static ObjectNode kaoqin(String uuid, String month) throws Exception {
        ObjectNode info = StubServer.JSON.createObjectNode();
        info.put("updateTime", System.currentTimeMillis());
        ArrayNode list = info.putArray("kqList");
        info.putArray("holidayList");
        Calendar c = Calendar.getInstance();
        c.setTime(new SimpleDateFormat("yyyyMM", Locale.US).parse(month));
        Calendar today = Calendar.getInstance();
        SimpleDateFormat time = new SimpleDateFormat("MM dd yyyy  h:mmaa", Locale.ENGLISH);
        List<String> absent = new ArrayList<>();
        Calendar back = Calendar.getInstance();
        for (int workdays = 0; workdays <= seed.get("kqAbsentWorkdaysAgo").get(1).asInt(); back.add(Calendar.DATE, -1)) {
            if (weekend(back)) continue;
            if (contains(seed.get("kqAbsentWorkdaysAgo"), String.valueOf(workdays))) absent.add(day(back));
            workdays++;
        }
        for (int m = c.get(Calendar.MONTH); c.get(Calendar.MONTH) == m && !c.after(today); c.add(Calendar.DATE, 1)) {
            if (weekend(c)) continue;
            ObjectNode k = list.addObject();
            k.put("uuid", uuid).put("sday", new SimpleDateFormat("yyyyMMdd", Locale.US).format(c.getTime()));
            Calendar in = (Calendar) c.clone(), out = (Calendar) c.clone();
            in.set(Calendar.HOUR_OF_DAY, 8);
            in.set(Calendar.MINUTE, 52);
            out.set(Calendar.HOUR_OF_DAY, 17);
            out.set(Calendar.MINUTE, 36);
            String state = "正常", am = "正常", pm = "正常", wam = "正常", wpm = "正常";
            if (onLeave(uuid, day(c))) {
                state = am = pm = "请假";
                wam = wpm = "请假";
            } else if (absent.contains(day(c))) {
                state = am = "异常";
                wam = "旷工";
            }
            k.put("dayState", state).put("swork", am).put("ework", pm).put("wstate", wam).put("wstate2", wpm);
            k.put("stime", "异常".equals(am) ? "" : time.format(in.getTime())).put("stime2", time.format(out.getTime()));
        }
        return info;
    }

    private static boolean onLeave(String uuid, String day) {
        for (ObjectNode p : processes) {
            JsonNode f = p.get("form");
            if (uuid.equals(p.get("creatorId").asText()) && "10002".equals(p.get("processCode").asText())
                    && p.path("status").asInt() == DONE
                    && day10(f.path("startTime").asText()).compareTo(day) <= 0
                    && day10(f.path("endTime").asText(f.path("startTime").asText())).compareTo(day) >= 0) {
                return true;
            }
        }
        return false;
    }
}
