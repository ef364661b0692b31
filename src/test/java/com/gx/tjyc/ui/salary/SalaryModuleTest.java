/*
 * Drives the salary slips end to end: it logs in, passes the VPN screen, clears the SMS check,
 * pages through the month list and opens two slips. It then checks both the screens and the
 * requests the server recorded. setUp starts the server and resets the product routes and the
 * private token before each test, and tearDown drains the main looper and logs the VPN manager out
 * so no session carries into the next test. openSalary returns the activity that the VPN result
 * opens, and salaryQueries lets a test count how many salary queries a step sent.
 */
package com.gx.tjyc.ui.salary;

import android.os.Looper;
import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gx.garsadex.GarsadexVpnManager;
import com.gx.tjyc.App;
import com.gx.tjyc.AppDriver;
import com.gx.tjyc.R;
import com.gx.tjyc.base.CommonActivity;
import com.gx.tjyc.ui.MainActivity;
import com.gx.tjyc.ui.login.LoginVpnActivity;
import com.gx.tjyc.util2.DateUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

import stubserver.ProductRoutes;
import stubserver.SharedRoutes;
import stubserver.StubServer;

import static com.gx.tjyc.AppDriver.findText;
import static com.gx.tjyc.AppDriver.next;
import static com.gx.tjyc.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The salary slips (运筹财务平台系统 on Home, behind the VPN) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SalaryModuleTest {
    /**
     * Each test's server, read through its received list and last() to check what the app sent.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        ProductRoutes.reset();
        // Each test starts with no private token set.
        App.setPrivateToken(null);
    }

    /** Runs what the last tap left queued: ButterKnife takes no tap until its re-enable has run. */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        // GarsadexVpnManager is a singleton, so without this logout the VPN login from openSalary
        // would still be active in the next test.
        GarsadexVpnManager.getInstance().logout();
    }

    /**
     * Counts recorded requests whose path ends in query_salary, reading the list under the
     * server's monitor. Callers compare a count taken before a step with one taken after, because
     * other steps may have queried earlier.
     */
    private long salaryQueries() {
        synchronized (server) {
            return server.received.stream().filter(r -> r.path.endsWith("query_salary")).count();
        }
    }

    /** Logs in, taps 运筹财务平台系统 on Home and logs in to the VPN that it needs. */
    private static CommonActivity openSalary() throws Exception {
        MainActivity main = AppDriver.login();
        AppDriver.tapModule(main, "运筹财务平台系统");
        // The module needs the VPN, so tapping it opens the VPN login before the salary screen.
        LoginVpnActivity vpn = next(LoginVpnActivity.class);
        ((EditText) vpn.findViewById(R.id.et_vpn_password)).setText("vpn123");
        ((EditText) vpn.findViewById(R.id.et_token)).setText("888888");
        AppDriver.tap(vpn.findViewById(R.id.btn_login));
        // The VPN screen finishes only once its login is accepted.
        waitFor(vpn::isFinishing);
        // Robolectric does not pass a finished activity's result back to its caller on its own, so
        // the test hands RESULT_OK to MainActivity, and that is what starts the CommonActivity
        // returned by next.
        shadowOf(main).receiveResult(vpn.getIntent(), Activity.RESULT_OK, null);
        return next(CommonActivity.class);
    }

    @Test
    public void monthsAskForSmsVerificationFirstThenATypeOpensItsDetailTabs() throws Exception {
        // Baseline count, so the assert below sees exactly one new query: for example 0 before, 1
        // after.
        long asked = salaryQueries();
        final CommonActivity a = openSalary();

        // The server answers 10010105 until the SMS code is checked.
        final View root = a.getWindow().getDecorView();
        // The code field is shown only after the first query is rejected.
        waitFor(() -> root.findViewById(R.id.et_code) != null && root.findViewById(R.id.et_code).isShown());
        assertEquals(asked + 1, salaryQueries());
        AppDriver.tap(root.findViewById(R.id.tv_send_code));
        // The server records the code it sends under the session token, and the test reads that
        // value back to type it in.
        waitFor(() -> SharedRoutes.captchas.containsKey("tk-zhangsan"));
        ((EditText) root.findViewById(R.id.et_code)).setText(SharedRoutes.captchas.get("tk-zhangsan"));
        AppDriver.tap(root.findViewById(R.id.tv_confirm));

        // Current month in the list's label format.
        final String month = DateUtil.yearMonthChinese.format(new Date());
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.rv_list);
        waitFor(() -> findText(list, month) != null);
        // A page holds twelve months; the footer loads the three older ones.
        assertEquals(13, list.getAdapter().getItemCount());
        // A RecyclerView binds only rows near the viewport, and findViewHolderForAdapterPosition
        // returns null for the rest, so the test scrolls before reading the footer.
        list.scrollToPosition(12);
        waitFor(() -> list.findViewHolderForAdapterPosition(12) != null);
        AppDriver.tap(list.findViewHolderForAdapterPosition(12).itemView.findViewById(R.id.more));
        waitFor(() -> list.getAdapter().getItemCount() == 16);
        // Scrolls back so the current month's row is bound again before it is searched.
        list.scrollToPosition(0);
        waitFor(() -> findText(list, month) != null);
        AppDriver.tap(findText(list, month));
        // Tapping a month opens a dialog that lists that month's slip types, and this month offers
        // three.
        final AlertDialog types = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, types.getListView().getCount());
        // getCount counts adapter items, but getChildAt needs rows that are laid out, so the test
        // waits for three children before tapping the first.
        waitFor(() -> types.getListView().getChildCount() == 3);
        AppDriver.tapRow(types.getListView(), types.getListView().getChildAt(0));

        final CommonActivity detail = next(CommonActivity.class);
        waitFor(() -> "8275.00".equals(((TextView) detail.findViewById(R.id.tv_total)).getText().toString()));
        // The first type in the dialog is requested as type "1", and the month is sent in
        // yearMonth format, not the Chinese label.
        assertEquals("1", server.last("SalaryDetail/detail").param("type"));
        assertEquals(DateUtil.yearMonth.format(new Date()), server.last("SalaryDetail/detail").param("month"));
        final View pages = detail.findViewById(R.id.vp_sub);
        // The total is shown first, and the pager's item rows and the 扣款 tab load after it.
        waitFor(() -> findText(pages, "8000.00元") != null);
        assertNotNull(findText(detail.findViewById(R.id.stl_tab), "扣款"));

        // Last month's slip has figures of its own.
        final String lastMonth = DateUtil.yearMonthChinese.format(DateUtil.monthsFromNow(-1));
        // The month list still belongs to the first activity under the detail screen, so its rows
        // can still be tapped.
        AppDriver.tap(findText(list, lastMonth));
        AlertDialog lastTypes = (AlertDialog) ShadowDialog.getLatestDialog();
        // Last month offers a single slip type.
        waitFor(() -> lastTypes.getListView().getChildCount() == 1);
        AppDriver.tapRow(lastTypes.getListView(), lastTypes.getListView().getChildAt(0));
        final CommonActivity lastDetail = next(CommonActivity.class);
        waitFor(() -> "9102.50".equals(((TextView) lastDetail.findViewById(R.id.tv_total)).getText().toString()));
        // The request's month follows the row tapped, here one month back.
        assertEquals(DateUtil.yearMonth.format(DateUtil.monthsFromNow(-1)), server.last("SalaryDetail/detail").param("month"));
        waitFor(() -> findText(lastDetail.findViewById(R.id.vp_sub), "8800.00元") != null);
    }
}
