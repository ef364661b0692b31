/*
 * Drives the process screens from ProcessActivity through launch forms, pickers, detail pages and
 * the route page, using the helpers openProcesses, root, tap and later from ProcessActivityTest.
 * Each test checks what reached StubServer, either the last request's parameters or its JSON body
 * read as text, and often the record held in ProcessRoutes.processes or returned by
 * ProcessRoutes.find. Pickers are steered by finding shown NumberPicker columns in the view tree,
 * setting their value and confirming with 确定. Screens are reached through AppDriver.next, and
 * results between screens are passed by hand through Robolectric shadows. The launch tests read
 * the newest record at index 0 of ProcessRoutes.processes.
 */
package com.gx.tjyc.ui.process;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.gx.tjyc.AppDriver;
import com.gx.tjyc.R;
import com.gx.tjyc.base.CommonActivity;
import com.gx.tjyc.ui.process.bean.ProcessModel;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ProcessRoutes;
import stubserver.StubServer;

import static com.gx.tjyc.AppDriver.findText;
import static com.gx.tjyc.AppDriver.next;
import static com.gx.tjyc.AppDriver.waitFor;
import static com.gx.tjyc.ui.process.ProcessActivityTest.openProcesses;
import static com.gx.tjyc.ui.process.ProcessActivityTest.root;
import static com.gx.tjyc.ui.process.ProcessActivityTest.tap;
import static com.gx.tjyc.ui.process.ProcessActivityTest.later;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launching, resubmitting, reminding, pulling back and evaluating processes, the search, the route and a message's detail. */
@RunWith(RobolectricTestRunner.class)
public class ProcessFormsTest {

    /**
     * Started once for the class and read by the static helpers body, sent and sentTo.
     */
    static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }


    /**
     * Decodes the body of the last request to path as UTF-8 so that assertions can search the JSON
     * as text. When nothing was sent to path, last gives null, as the null checks elsewhere
     * expect, and this line throws.
     */
    static String body(String path) throws Exception {
        return new String(server.last(path).body, "UTF-8");
    }

    @Test
    public void annualLeaveIsLaunchedForTheFirstHalfDayOffered() throws Exception {
        ProcessActivity a = openProcesses();
        tap(a, "发起");
        CommonActivity launch = next(CommonActivity.class);
        AppDriver.tap(launch.findViewById(R.id.rl_process));
        NumberPicker wheel = wheel(root(launch));
        // Row 2 of the process picker is 请假, as the label checked next shows.
        wheel.setValue(2);
        tap(launch, "确定");
        assertEquals("请假", ((TextView) launch.findViewById(R.id.tv_process)).getText().toString());
        AppDriver.tap(launch.findViewById(R.id.tv_next));
        CommonActivity leave = next(CommonActivity.class);
        AppDriver.tap(leave.findViewById(R.id.ll_nianjia));
        CommonActivity form = next(CommonActivity.class);
        // The form is ready once it has asked for the leave days and shows 6.0天 left.
        waitFor(() -> server.last("process/leave/leaveDay") != null
                && ((TextView) form.findViewById(R.id.tv_left_days)).getText().toString().equals("6.0天"));

        // The time picker is confirmed at what it first offers, which is half a day, sent as
        // leaveDay 0.5 with leaveType 15.
        AppDriver.tap(form.findViewById(R.id.rl_time));
        later();
        tap(form, "确定");
        ((EditText) form.findViewById(R.id.et_reason)).setText("陪家人");
        AppDriver.tap(form.findViewById(R.id.tv_submit));
        waitFor(() -> findText(root(form), "提交成功") != null);
        String sent = body("process/leave/save");
        assertTrue(sent, sent.contains("\"leaveType\":\"15\"") && sent.contains("陪家人") && sent.contains("\"leaveDay\":\"0.5\""));
        // The saved record is the newest one, at index 0, in status 1 and pending with u1002.
        assertEquals(1, ProcessRoutes.processes.get(0).get("status").asInt());
        assertEquals("u1002", ProcessRoutes.processes.get(0).get("pendingWith").asText());
    }

    @Test
    public void goingOutIsLaunchedWithItsTypePlaceAndReason() throws Exception {
        ProcessActivity a = openProcesses();
        tap(a, "发起");
        CommonActivity launch = next(CommonActivity.class);
        // Without touching the picker, the launch page already offers 因公外出.
        assertEquals("因公外出", ((TextView) launch.findViewById(R.id.tv_process)).getText().toString());
        AppDriver.tap(launch.findViewById(R.id.tv_next));
        CommonActivity form = next(CommonActivity.class);
        // Both the day list and the type list must have been fetched before their pickers are
        // opened.
        waitFor(() -> server.last("process/away_on_biz/days") != null && server.last("process/away_on_biz/away_type_list") != null);
        later();
        AppDriver.tap(form.findViewById(R.id.rl_out_time));
        later();
        tap(form, "确定");
        AppDriver.tap(form.findViewById(R.id.rl_out_type));
        later();
        // Row 1 of the type column shows 外出培训 and is sent as awayType 2, while the stored form
        // keeps the label text.
        wheels(root(form), 1);
        tap(form, "确定");
        assertEquals("外出培训", ((TextView) form.findViewById(R.id.tv_out_type)).getText().toString());
        ((EditText) form.findViewById(R.id.et_out_location)).setText("深圳培训中心");
        ((EditText) form.findViewById(R.id.et_detail_reason)).setText("合规培训");
        AppDriver.tap(form.findViewById(R.id.tv_submit));
        waitFor(() -> server.last("process/away_on_biz/save") != null);
        String sent = body("process/away_on_biz/save");
        assertTrue(sent, sent.contains("\"awayType\":\"2\"") && sent.contains("深圳培训中心") && sent.contains("\"processCode\":\"10001\""));
        assertEquals("外出培训", ProcessRoutes.processes.get(0).get("form").get("awayType").asText());
        // the confirmation shows once the progress dialog has gone; its button closes the form
        waitFor(() -> findText(root(form), "提交成功") != null);
        later();
        tap(form, "确定");
        assertTrue(form.isFinishing());
    }

    @Test
    public void returnedLeaveIsResubmittedWithItsInformedStaffAndOneMorePicked() throws Exception {
        ((com.fasterxml.jackson.databind.node.ObjectNode) ProcessRoutes.find("2006").get("form"))
                .put("startTime", "2026.12.07 下午").put("endTime", "2026.12.08 上午");
        // Before the detail opens, the seeded returned leave 2006 gets a fixed
        // afternoon-to-next-morning range, which the route later counts as one day.
        CommonActivity detail = openDetail("张三的年假申请");
        // The resubmit button shows only after the detail has loaded, and 确定 confirms copying the
        // request into a new form.
        waitFor(() -> detail.findViewById(R.id.ll_resubmit_btn).isShown());
        later();
        AppDriver.tap(detail.findViewById(R.id.ll_resubmit_btn));
        tap(detail, "确定");
        CommonActivity form = next(CommonActivity.class);
        // The copied form is ready when its informed staff shows the copied name and the leave
        // days have been asked for.
        waitFor(() -> "王五".equals(((TextView) form.findViewById(R.id.tv_notify)).getText().toString())
                && server.last("process/leave/leaveDay") != null);
        // the copied dates have passed: the form says so, and the user goes on to change them
        later();
        // The prompt is tapped only when it shows, so the flow goes on the same way whether or not
        // the form treats the copied dates as passed.
        if (findText(root(form), "去修改") != null) tap(form, "去修改");
        later();
        // the route counts the copied range from its text: 下午 to the next day's 上午 is one day
        AppDriver.tap(form.findViewById(R.id.rl_process_route));
        next(CommonActivity.class);
        waitFor(() -> server.last("process/todoSubmitLeave/flow") != null);
        assertEquals("1.0", server.last("process/todoSubmitLeave/flow").param("leaveDay"));

        AppDriver.tap(form.findViewById(R.id.tv_notify));
        // The informed-staff picker is started from the form. Its intent is taken from the
        // application's shadow, and a CommonActivity is built from it by hand.
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CommonActivity search = Robolectric.buildActivity(CommonActivity.class, pick).setup().get();
        // Choosing the person already listed only raises the 不能重复选择 toast; a second person is then
        // added.
        choose(search, "王五");
        waitFor(() -> "不能重复选择".equals(ShadowToast.getTextOfLatestToast()));
        choose(search, "李四");
        tap(search, "确定");
        // The search screen's result is handed to the form as if returned for the pick intent, and
        // the names are joined by a comma with the copied one first.
        Intent result = shadowOf(search).getResultIntent();
        shadowOf(form).receiveResult(pick, shadowOf(search).getResultCode(), result);
        assertEquals("王五,李四", ((TextView) form.findViewById(R.id.tv_notify)).getText().toString());

        // Every time column is turned to row 4, which replaces the copied range before submitting.
        AppDriver.tap(form.findViewById(R.id.rl_time));
        later();
        wheels(root(form), 4);
        tap(form, "确定");
        AppDriver.tap(form.findViewById(R.id.tv_submit));
        waitFor(() -> findText(root(form), "提交成功") != null);
        String sent = body("process/leave/save");
        // The saved body points back to 2006 through copyId and lists the uids of both informed
        // people.
        assertTrue(sent, sent.contains("\"copyId\":2006") && sent.contains("\"uid\":\"u1003\"") && sent.contains("\"uid\":\"u1002\""));
    }

    @Test
    public void marriageLeaveIsLaunchedWithTheGiftPackageSentHome() throws Exception {
        // Row 2 is 请假, so launch returns the leave type page, and the marriage leave row opens its
        // form.
        CommonActivity leave = launch(2);
        AppDriver.tap(leave.findViewById(R.id.ll_hunjia));
        CommonActivity form = next(CommonActivity.class);
        // The form is ready once both leaveDay and leftDay have been asked for with leaveType 02.
        waitFor(() -> sent("process/leave/leaveDay", "leaveType", "02") && sent("process/leave/leftDay", "leaveType", "02"));
        later();
        // All time columns on row 8 give half a day, sent as leaveDay 0.5.
        pick(form, R.id.timeTv, 8);
        ((EditText) form.findViewById(R.id.reasonTv)).setText("结婚");
        // Row 1 of the gift picker is sent as condoleType B, with the receiver, phone and address
        // typed next.
        pick(form, R.id.weiwenTv, 1);
        ((EditText) form.findViewById(R.id.shouhuorenEt)).setText("张三");
        ((EditText) form.findViewById(R.id.phoneEt)).setText("13800000000");
        ((EditText) form.findViewById(R.id.addressEt)).setText("深圳福田");
        AppDriver.tap(form.findViewById(R.id.rl_bottom));
        waitFor(() -> findText(root(form), "提交成功") != null);
        String sent = body("process/leave/save");
        assertTrue(sent, sent.contains("\"leaveType\":\"02\"") && sent.contains("\"condoleType\":\"B\"")
                && sent.contains("深圳福田") && sent.contains("\"leaveDay\":\"0.5\""));
        assertEquals("02", ProcessRoutes.processes.get(0).get("leaveType").asText());
    }

    @Test
    public void personalLeaveIsLaunchedForTheHalfDayPicked() throws Exception {
        CommonActivity leave = launch(2);
        AppDriver.tap(leave.findViewById(R.id.ll_shijia));
        CommonActivity form = next(CommonActivity.class);
        waitFor(() -> sent("process/leave/leaveDay", "leaveType", "03") && sent("process/leave/leftDay", "leaveType", "03"));
        later();
        // Row 12 on each time column gives half a day, shown as 0.5天.
        pick(form, R.id.rl_leval_time, 12);
        assertEquals("0.5天", ((TextView) form.findViewById(R.id.tv_leave_days)).getText().toString());
        ((EditText) form.findViewById(R.id.et_detail_reason)).setText("家中有事");
        AppDriver.tap(form.findViewById(R.id.tv_submit));
        // path returns a missing node instead of null, so this wait can run before the new record
        // exists without throwing.
        waitFor(() -> "03".equals(ProcessRoutes.processes.get(0).path("leaveType").asText()));
        String sent = body("process/leave/save");
        assertTrue(sent, sent.contains("\"leaveType\":\"03\"") && sent.contains("\"leaveDay\":\"0.5\"") && sent.contains("家中有事"));
    }

    @Test
    public void signInAppealIsLaunchedForTheChosenHalfDayAndReason() throws Exception {
        // Row 3 opens the sign-in appeal form directly, with no type page in between.
        CommonActivity form = launch(3);
        waitFor(() -> server.last("process/signin_appeal/days") != null);
        later();
        // Time row 1 ends in 下午 and is sent as endTime 下午; reason row 1 is sent as appealType 2.
        pick(form, R.id.rl_time, 1);
        pick(form, R.id.rl_reason, 1);
        assertTrue(((TextView) form.findViewById(R.id.tv_time)).getText().toString().endsWith(" 下午"));
        AppDriver.tap(form.findViewById(R.id.tv_submit));
        waitFor(() -> server.last("process/signin_appeal/save") != null);
        String sent = body("process/signin_appeal/save");
        assertTrue(sent, sent.contains("\"appealType\":2") && sent.contains("\"endTime\":\"下午\"") && sent.contains("\"processCode\":\"10003\""));
        assertEquals("10003", ProcessRoutes.processes.get(0).get("processCode").asText());
    }

    @Test
    public void businessTripIsLaunchedInTwoSteps() throws Exception {
        // Row 1 opens the first of two business trip pages. Its config and day list must be loaded
        // before the pickers are used.
        CommonActivity first = launch(1);
        waitFor(() -> server.last("process/biz_trip/config") != null && server.last("process/biz_trip/days") != null);
        later();
        pick(first, R.id.rl_travel_belong, 1);
        pick(first, R.id.rl_travel_type, 0);
        ((EditText) first.findViewById(R.id.et_travel_goal)).setText("拜访客户");
        pick(first, R.id.rl_travel_time, 2);
        pick(first, R.id.rl_travel_area, 1);
        ((EditText) first.findViewById(R.id.et_goal_address)).setText("上海");
        AppDriver.tap(first.findViewById(R.id.tv_next));
        CommonActivity second = next(CommonActivity.class);
        // Ticking the train box puts 火车 into the saved body.
        AppDriver.tap(second.findViewById(R.id.cb_train));
        ((EditText) second.findViewById(R.id.et_client_name)).setText("某基金");
        ((EditText) second.findViewById(R.id.et_client_contacts)).setText("赵六");
        ((EditText) second.findViewById(R.id.et_contact_info)).setText("13900000000");
        pick(second, R.id.rl_budget_type, 0);
        ((EditText) second.findViewById(R.id.et_budget_amount)).setText("一千五");
        // A budget written in words is refused with a toast; 1500 is then sent with two decimals,
        // as 1500.00.
        AppDriver.tap(second.findViewById(R.id.tv_submit));
        waitFor(() -> "预算金额格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) second.findViewById(R.id.et_budget_amount)).setText("1500");
        AppDriver.tap(second.findViewById(R.id.tv_submit));
        waitFor(() -> server.last("process/biz_trip/save") != null);
        String sent = body("process/biz_trip/save");
        assertTrue(sent, sent.contains("\"bizLine\":\"2\"") && sent.contains("\"area\":\"2\"") && sent.contains("拜访客户")
                && sent.contains("火车") && sent.contains("\"budgetMoney\":\"1500.00\""));
        assertEquals("10004", ProcessRoutes.processes.get(0).get("processCode").asText());
        ProcessRoutes.processes.remove(0); // the seeded trip stays the one that 我发起的 lists for evaluation
    }

    /** Opens 发起 from the process screen, picks the process on the given picker row and goes on to its form. */
    static CommonActivity launch(int row) throws Exception {
        ProcessActivity a = openProcesses();
        tap(a, "发起");
        // The launch page comes up as a CommonActivity, and formOf goes on from there.
        return formOf(next(CommonActivity.class), row);
    }

    /** On the launch page, picks the process on the given picker row and goes on to its form. */
    public static CommonActivity formOf(CommonActivity launch, int row) {
        // wheel takes the first shown picker column. On a page without one it returns null, and
        // setValue then throws.
        AppDriver.tap(launch.findViewById(R.id.rl_process));
        wheel(root(launch)).setValue(row);
        tap(launch, "确定");
        AppDriver.tap(launch.findViewById(R.id.tv_next));
        return next(CommonActivity.class);
    }

    /** Taps a field that opens a picker, turns its columns to the row and confirms. */
    static void pick(CommonActivity form, int id, int row) {
        AppDriver.tap(form.findViewById(id));
        later();
        // Every shown column is turned to the same row, so multi-column pickers such as the time
        // pickers move together.
        wheels(root(form), row);
        tap(form, "确定");
    }

    static boolean sent(String path, String param, String value) {
        // True only when a request to path was logged and the last one carried value for param;
        // value.equals keeps a missing param false.
        return server.last(path) != null && value.equals(server.last(path).param(param));
    }

    /** Types a name in SearchUserFragment and taps the person it finds. */
    static void choose(CommonActivity search, String name) {
        ((EditText) search.findViewById(R.id.sv)).setText(name);
        // The wait needs a non-empty result list and a row showing the name. The first child, the
        // top row shown, is then tapped.
        RecyclerView list = (RecyclerView) search.findViewById(R.id.result_list);
        waitFor(() -> list.getAdapter().getItemCount() > 0 && findText(list, name) != null);
        AppDriver.tap(list.getChildAt(0));
    }

    @Test
    public void ownGoingOutIsRemindedThenPulledBack() throws Exception {
        ProcessActivity list = openProcesses();
        CommonActivity detail = openDetail(list, "张三的广州外出申请");
        // Remind and pull back both show on this pending request once its detail has loaded.
        waitFor(() -> detail.findViewById(R.id.ll_remind_btn).isShown());
        later();
        assertTrue(detail.findViewById(R.id.ll_callback_btn).isShown());

        AppDriver.tap(detail.findViewById(R.id.ll_remind_btn));
        // The in-app channel is chosen, after which the server record's remindCount becomes 1.
        tap(detail, "应用内");
        waitFor(() -> ProcessRoutes.find("2004").path("remindCount").asInt() == 1);
        closeTip(detail);

        // Pulling back sets the record to status 0 and sends id 2004 to process/pullback; 知道了 then
        // finishes the detail.
        AppDriver.tap(detail.findViewById(R.id.ll_callback_btn));
        tap(detail, "确定");
        waitFor(() -> ProcessRoutes.find("2004").get("status").asInt() == 0);
        assertTrue(sentTo("process/pullback", "2004"));
        tap(detail, "知道了");
        assertTrue(detail.isFinishing());
        shadowOf(list).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        Intent reopen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("todo", reopen.getStringExtra("TO_WHICH_TAB"));
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(list, reopen); // singleTop
        waitFor(() -> list.findViewById(R.id.tv_todo).isSelected());
    }

    /** Closes the app's tip (知道了) and lets it finish closing. */
    static void closeTip(CommonActivity a) {
        // later runs both before and after the tap, so the tip is first shown and then fully
        // closed before the next step.
        later();
        tap(a, "知道了");
        later();
    }

    static boolean sentTo(String path, String id) {
        // Reads the last request's id; it throws if nothing was sent to path.
        return id.equals(server.last(path).param("id"));
    }

    @Test
    public void approvedTripIsEvaluatedInFourSteps() throws Exception {
        CommonActivity detail = openDetail("张三的出差申请");
        // The evaluation entry shows on the approved trip once its detail loads.
        waitFor(() -> detail.findViewById(R.id.rl_evaluation).isShown());
        AppDriver.tap(detail.findViewById(R.id.rl_evaluation));
        String[] steps = {"拜访三家机构", "签约一家", "行程顺利"};
        CommonActivity step = null;
        // Three pages each take one result text, in the order given. A page with a fee field first
        // refuses "." with a toast and then gets 2800.
        for (String text : steps) {
            step = next(CommonActivity.class);
            ((EditText) step.findViewById(R.id.et_result)).setText(text);
            if (step.findViewById(R.id.et_fee) != null) {
                // a fee that is no number is refused on its step
                ((EditText) step.findViewById(R.id.et_fee)).setText(".");
                AppDriver.tap(step.findViewById(R.id.ll_commit));
                waitFor(() -> "请输入正确的费用".equals(ShadowToast.getTextOfLatestToast()));
                ((EditText) step.findViewById(R.id.et_fee)).setText("2800");
            }
            AppDriver.tap(step.findViewById(R.id.ll_commit));
        }
        // The fourth page is the self rating: ctv_rate_2 is sent as selfRating 2 together with id
        // 2005, after which the record's status is 101.
        CommonActivity last = next(CommonActivity.class);
        AppDriver.tap(last.findViewById(R.id.ctv_rate_2));
        later();
        AppDriver.tap(last.findViewById(R.id.ll_commit));
        waitFor(() -> server.last("process/biz_trip/submit_feedback") != null);
        String sent = body("process/biz_trip/submit_feedback");
        assertTrue(sent, sent.contains("\"id\":2005") && sent.contains("拜访三家机构") && sent.contains("\"selfRating\":\"2\""));
        assertEquals(101, ProcessRoutes.find("2005").get("status").asInt());
    }

    @Test
    public void searchByQuickLabelListsOnlyThatKindAndRouteShowsTheApprovers() throws Exception {
        ProcessActivity a = openProcesses();
        // The informed tab is opened before searching, and the quick label 请假 is sent as labelId
        // 1.
        AppDriver.tap(a.findViewById(R.id.tv_notify));
        tap(a, "搜索");
        CommonActivity search = next(CommonActivity.class);
        tap(search, "请假");
        waitFor(() -> server.last("process/inform_list") != null && "1".equals(server.last("process/inform_list").param("labelId")));
        tap(search, "钱七的请假申请");
        CommonActivity detail = next(CommonActivity.class);
        // 知会详情 shows that the detail opened as an informed item. Its route is fetched from
        // process/common_approval_history for id 2003.
        waitFor(() -> findText(root(detail), "知会详情") != null);
        AppDriver.tap(detail.findViewById(R.id.rl_process_route));
        CommonActivity route = next(CommonActivity.class);
        waitFor(() -> findText(root(route), "部门负责人审批") != null);
        assertEquals("2003", server.last("process/common_approval_history").param("id"));
        assertNotNull(findText(root(route), "钱七"));
    }

    @Test
    public void detailOpenedFromAMessageWithAnIntTypeShowsThatType() throws Exception {
        openProcesses();
        // The model carries only an id, a process code and a leave type. PROCESS_TYPE is put as
        // the int 3, and the detail must still load and show 知会详情.
        ProcessModel model = new ProcessModel();
        model.setId("2003");
        model.setProcessCode("10002");
        model.setLeaveType("01");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class);
        i.putExtra(CommonActivity.FRAGMENT_NAME, BingjiaDetailFragment.class.getCanonicalName());
        i.putExtra("PROCESS_TYPE", 3);
        i.putExtra("PROCESS_MODEL", model);
        // The detail is built straight from the intent, without passing through the list.
        CommonActivity detail = Robolectric.buildActivity(CommonActivity.class, i).setup().get();
        waitFor(() -> findText(root(detail), "知会详情") != null);
    }

    /** Opens 我发起的 and, scrolling its list, the detail of the named process there. */
    static CommonActivity openDetail(String name) throws Exception {
        return openDetail(openProcesses(), name);
    }

    static CommonActivity openDetail(ProcessActivity a, String name) throws Exception {
        RecyclerView list = (RecyclerView) a.findViewById(R.id.list);
        // The list must first have at least 3 rows. Positions are then scrolled to one by one
        // until the named row is found or the end is reached, and the row is tapped by its text.
        waitFor(() -> list.getAdapter().getItemCount() >= 3);
        for (int i = 0; findText(list, name) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // An always-true condition, giving AppDriver.waitFor one pass after each scroll.
            waitFor(() -> true);
        }
        tap(a, name);
        return next(CommonActivity.class);
    }

    /** Turns every shown picker column under v to the given row. */
    static void wheels(View v, int row) {
        // Walks the tree depth-first from v. Hidden columns are skipped, and every shown one is
        // set to the same row.
        if (v instanceof NumberPicker && v.isShown()) ((NumberPicker) v).setValue(row);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) wheels(((ViewGroup) v).getChildAt(i), row);
        }
    }

    static NumberPicker wheel(View v) {
        // Returns the first shown column in depth-first order, or null when none is shown.
        if (v instanceof NumberPicker && v.isShown()) return (NumberPicker) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                NumberPicker found = wheel(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
