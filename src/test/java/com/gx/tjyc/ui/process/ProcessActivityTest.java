/*
 * Exercises the 审核流程 module from Home against one stub server, which is started once for the whole
 * class. The tests cover the tab lists and the request type each one sends, approving a to-do, an
 * approval the server refuses, and a sick leave passing to its next approver. openProcesses logs
 * in and opens the module, and openToDo goes through the 待办 tab to a detail. The helpers root, tap
 * and later are shared with ProcessFormsTest. All tests share the server's seeded process records,
 * so a test that changes a record must restore it.
 */
package com.gx.tjyc.ui.process;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gx.tjyc.AppDriver;
import com.gx.tjyc.R;
import com.gx.tjyc.base.CommonActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stubserver.ProcessRoutes;
import stubserver.StubServer;

import static com.gx.tjyc.AppDriver.findText;
import static com.gx.tjyc.AppDriver.login;
import static com.gx.tjyc.AppDriver.next;
import static com.gx.tjyc.AppDriver.openModule;
import static com.gx.tjyc.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 审核流程 from Home: the three tabs, a detail's approval, and a leave launched, reminded, pulled back and resubmitted. */
@RunWith(RobolectricTestRunner.class)
public class ProcessActivityTest {

    /**
     * Shared by every test in the class; received and last show what the app has sent.
     */
    static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    static ProcessActivity openProcesses() throws Exception {
        // Logs in afresh and opens the module from Home, so each caller gets a new
        // ProcessActivity.
        return openModule(login(), "审核流程", ProcessActivity.class);
    }

    /** The detail of that process from 待办, once its approve button shows. */
    private static CommonActivity openToDo(String title) throws Exception {
        ProcessActivity a = openProcesses();
        AppDriver.tap(a.findViewById(R.id.tv_todo));
        tap(a, title);
        CommonActivity detail = next(CommonActivity.class);
        // The approve button showing means the detail has loaded its process.
        waitFor(() -> detail.findViewById(R.id.ll_accept_btn).isShown());
        return detail;
    }

    public static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Waits for a shown text and taps it (or the row that holds it). */
    public static void tap(Activity a, String text) {
        waitFor(() -> findText(root(a), text) != null);
        View v = findText(root(a), text);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        AppDriver.tap(v);
    }

    /** Time passes: dialogs finish closing, pickers open (200 ms after a tap). */
    public static void later() {
        // Idling for 500 ms covers the 200 ms delay before pickers open and the time dialogs take
        // to close, so the calls that follow see the new state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static boolean sent(String path, String param, String value) {
        // Iterates received under the server's monitor and matches any request whose path ends
        // with the given path and whose parameter equals value, so an earlier matching request
        // counts as well as the latest one.
        synchronized (server) {
            for (StubServer.Request r : server.received) {
                if (r.path.endsWith(path) && value.equals(r.param(param))) return true;
            }
        }
        return false;
    }

    @Test
    public void tabsListLaunchedToDoApprovedAndInformedProcesses() throws Exception {
        ProcessActivity a = openProcesses();
        // The screen opens on the done tab: its list is requested and tv_done is selected.
        waitFor(() -> server.last("process/done_list") != null);
        assertTrue(a.findViewById(R.id.tv_done).isSelected());

        AppDriver.tap(a.findViewById(R.id.tv_todo));
        waitFor(() -> findText(root(a), "赵六的因公外出申请") != null);
        // The 待办 tab asks for type 1; tapping 我已审批 must then request type 2 and list the approved
        // process.
        assertTrue(sent("process/my_approve_list", "type", "1"));
        tap(a, "我已审批");
        waitFor(() -> sent("process/my_approve_list", "type", "2") && findText(root(a), "钱七的请假申请") != null);

        AppDriver.tap(a.findViewById(R.id.tv_notify));
        waitFor(() -> server.last("process/inform_list") != null);
        assertTrue(a.findViewById(R.id.tv_notify).isSelected());
        waitFor(() -> findText(root(a), "钱七的请假申请") != null);
    }

    @Test
    public void approvingAToDoPassesItAndNamesTheResult() throws Exception {
        CommonActivity detail = openToDo("王五的请假申请");
        assertTrue(findText(root(detail), "待办详情") != null);

        ((EditText) detail.findViewById(R.id.et_advice)).setText("同意");
        AppDriver.tap(detail.findViewById(R.id.ll_accept_btn));
        tap(detail, "确定");
        waitFor(() -> server.last("process/approve") != null);
        String body = new String(server.last("process/approve").body, "UTF-8");
        // The body must carry the process id, result 0 and the advice typed above, and the server
        // record's status of 2 shows that the approval was applied.
        assertTrue(body, body.contains("\"id\":2001") && body.contains("\"result\":0") && body.contains("同意"));
        assertEquals(2, ProcessRoutes.find("2001").get("status").asInt());
    }

    @Test
    @Config(qualifiers = "+h1200dp") // 赵六's request, the oldest to-do, shows below the others
    public void anApprovalTheServerRefusesSaysItFailed() throws Exception {
        CommonActivity detail = openToDo("赵六的因公外出申请");
        // Meanwhile the process has passed to someone else, so the server refuses the approval.
        ProcessRoutes.find("2002").put("pendingWith", "u1002");
        // The finally block sets pendingWith back to u1001, so later tests in the class still find
        // this process in the to-do list even if the wait fails.
        try {
            AppDriver.tap(detail.findViewById(R.id.ll_accept_btn));
            tap(detail, "确定");
            waitFor(() -> findText(root(detail), "审批失败！") != null);
        } finally {
            ProcessRoutes.find("2002").put("pendingWith", "u1001");
        }
    }

    @Test
    public void sickLeaveOverThreeDaysShowsItsStateAndGoesOnToItsSecondApprover() throws Exception {
        CommonActivity detail = openToDo("王五的病假申请");
        assertEquals("病假", ((TextView) detail.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("审批中", ((TextView) detail.findViewById(R.id.tv_process_state)).getText().toString());
        assertTrue(detail.findViewById(R.id.ll_decline_btn).isShown());

        AppDriver.tap(detail.findViewById(R.id.ll_accept_btn));
        tap(detail, "确定");
        // Approving this sick leave hands it on: pendingWith moves to u1004, and status stays at 1
        // because the process is still under approval.
        waitFor(() -> "u1004".equals(ProcessRoutes.find("2007").path("pendingWith").asText()));
        assertEquals(1, ProcessRoutes.find("2007").get("status").asInt());
    }
}
