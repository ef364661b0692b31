/*
 * Tests the 消息 tab's message list and the screens its rows lead to, against one StubServer shared
 * by every test in the class. openTab logs in, taps the tab and waits until at least ten messages
 * are loaded. rowWithTitle then scrolls one row at a time until a title matches, because only
 * laid-out rows have view holders. Tests check the filters, read marks and badge count, and which
 * fragment a tapped row's intent names; they build the detail screens from those intents by hand.
 * The server and its request log persist across tests, so sentSince counts requests only from an
 * index recorded beforehand.
 */
package com.gx.tjyc.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gx.tjyc.AppDriver;
import com.gx.tjyc.R;
import com.gx.tjyc.base.CommonActivity;
import com.gx.tjyc.ui.MainActivity;
import com.gx.tjyc.ui.home.HomeFragment;
import com.gx.tjyc.ui.login.LoginVpnActivity;
import com.gx.tjyc.util.PaperStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 消息 tab of MainActivity against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {

    /**
     * Started once for the class, so its received list keeps growing across all tests.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Test
    public void inboxFiltersMarksReadAndKeepsTheBadge() throws Exception {
        MainActivity main = openTab();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_messageList);
        TextView badge = (TextView) main.findViewById(R.id.tv_msg_count);
        // The badge text gives the starting unread count, and the filtered list and the later
        // count-down are both checked against it.
        int unread = Integer.parseInt(badge.getText().toString());
        assertTrue(unread > 0);

        // 未读消息: the list asks for isRead=0 and shows just the unread messages
        chooseFilter(main, "未读消息");
        final int count = unread;
        // Under the unread filter the list holds exactly the badge's count: a badge of 3 means
        // three rows.
        waitFor(() -> list.getAdapter().getItemCount() == count);
        assertEquals("0", server.last("message/list").param("isRead"));
        assertEquals("未读", tag(list, 0));
        // kept for the list to show at its next start
        assertEquals(count, ((java.util.List<?>) PaperStore.load("message_unread_data")).size());

        // tapping an unread message marks it read on the server and counts the badge down
        AppDriver.tap(row(list, 0));
        waitFor(() -> "已读".equals(tag(list, 0)));
        assertNotNull(server.last("message/isRead"));
        // One read mark takes one off the badge: a badge that started at 3 now shows 2.
        assertEquals(String.valueOf(unread - 1), badge.getText().toString());
        // The tap also starts a screen for the message.
        assertNotNull(shadowOf(main).getNextStartedActivity());

        // 全部已读 marks everything read on the server: the tab opens without a badge
        chooseFilter(main, "全部已读");
        waitFor(() -> server.last("message/allRead") != null);
        // A fresh login and tab rebuild the list from the server, so the hidden badge reflects the
        // server's state, not only the earlier screen.
        MainActivity again = openTab();
        assertEquals(View.GONE, again.findViewById(R.id.tv_msg_count).getVisibility());
        assertEquals("已读", tag((RecyclerView) again.findViewById(R.id.rv_messageList), 0));
    }

    @Test
    public void detailShowsTitleAndBody() throws Exception {
        MainActivity main = openTab();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_messageList);
        AppDriver.tap(rowWithTitle(list, "系统升级维护公告"));
        Intent next = shadowOf(main).getNextStartedActivity();
        // The detail opens as a CommonActivity that hosts the fragment named in the FRAGMENT_NAME
        // extra.
        assertEquals(MessageDetailFragment.class.getCanonicalName(), next.getStringExtra(CommonActivity.FRAGMENT_NAME));

        // Robolectric records the started intent without launching it, so the activity is built
        // from that intent here.
        CommonActivity detail = Robolectric.buildActivity(CommonActivity.class, next).setup().get();
        final TextView title = (TextView) detail.findViewById(R.id.tv_title);
        waitFor(() -> "系统升级维护公告".contentEquals(title.getText()));
        LinearLayout body = (LinearLayout) detail.findViewById(R.id.content_container);
        // The body is laid out as two child views, and the first one holds the text.
        assertEquals(2, body.getChildCount());
        assertEquals("系统升级维护公告。", ((TextView) body.getChildAt(0)).getText().toString());
        // on a 24-hour clock: 23:00 UTC is not shown as 11:00
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1765580400000L)),
                ((TextView) detail.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void runServerNoticeShowsNotifyAttachmentsAndCustomerTable() throws Exception {
        MainActivity main = openTab();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_messageList);
        AppDriver.tap(rowWithTitle(list, "运营服务通知：本周客户清单"));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RunServerFragment.class.getCanonicalName(), next.getStringExtra(CommonActivity.FRAGMENT_NAME));

        CommonActivity screen = Robolectric.buildActivity(CommonActivity.class, next).setup().get();
        final View content = screen.findViewById(R.id.rl_content);
        waitFor(() -> content.getVisibility() == View.VISIBLE);
        assertEquals("本周客户回访清单", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        // The attachment count is shown with the 个 suffix.
        assertEquals("2个", ((TextView) screen.findViewById(R.id.tv_attach_count)).getText().toString());
        // header row + two customers
        ViewGroup table = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.spreadsheet_layout)).getChildAt(0);
        assertEquals(3, table.getChildCount());
        // Row 2 is the second customer, and column 0 holds the name.
        assertEquals("李四", ((TextView) ((ViewGroup) table.getChildAt(2)).getChildAt(0)).getText().toString());

        AppDriver.tap(screen.findViewById(R.id.rl_attach));
        Intent attach = shadowOf(screen).getNextStartedActivity();
        assertEquals(AttachFragment.class.getCanonicalName(), attach.getStringExtra(CommonActivity.FRAGMENT_NAME));
        // The attachment screen receives both attachments as a string list under KEY_ATTACH.
        assertEquals(2, attach.getStringArrayListExtra("KEY_ATTACH").size());
    }

    @Test
    public void intranetMessageOpensAfterTheVpnLogin() throws Exception {
        MainActivity main = openTab();
        // Forces the not-connected path, so the tap opens the VPN login first. The finally block
        // sets the flag back, so other tests see the same starting value.
        HomeFragment.vpnConnected = false;
        try {
            RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_messageList);
            AppDriver.tap(rowWithTitle(list, "内网通知：营业部会议纪要"));
            Intent vpn = shadowOf(main).getNextStartedActivity();
            assertEquals(LoginVpnActivity.class.getName(), vpn.getComponent().getClassName());

            // Records the log size before the VPN result, so only requests caused by that result
            // are counted.
            int before = server.received.size();
            // A RESULT_OK from the VPN screen makes MainActivity go on and open the message
            // detail.
            shadowOf(main).receiveResult(vpn, Activity.RESULT_OK, null);
            Intent detail = shadowOf(main).getNextStartedActivity();
            assertEquals(MessageDetailFragment.class.getCanonicalName(), detail.getStringExtra(CommonActivity.FRAGMENT_NAME));
            // This message carries id_src_type 1 in the extra.
            assertEquals("1", detail.getStringExtra("id_src_type"));
            // one detail screen, one read mark
            assertNull(shadowOf(main).getNextStartedActivity());
            waitFor(() -> sentSince(before, "message/isRead") > 0);
            // After the first read mark arrives, this pause leaves time for any second one, so
            // asserting exactly one also rules out a duplicate mark.
            Thread.sleep(500);
            assertEquals(1, sentSince(before, "message/isRead"));
        } finally {
            HomeFragment.vpnConnected = false;
        }
    }

    @Test
    public void firmMessageOpensThePageItsPayloadNames() throws Exception {
        MainActivity main = openTab();
        AppDriver.tap(rowWithTitle((RecyclerView) main.findViewById(R.id.rv_messageList), "企业消息：办公系统使用指引"));
        CommonActivity page = AppDriver.next(CommonActivity.class);
        // The loaded URL is the server base plus the page path and id that the message's payload
        // names.
        assertEquals(StubServer.url("page/firm.html?id=1011"), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void processMessageOpensItsProcess() throws Exception {
        MainActivity main = openTab();
        AppDriver.tap(rowWithTitle((RecyclerView) main.findViewById(R.id.rv_messageList), "审批提醒：请假申请待处理"));
        final CommonActivity detail = AppDriver.next(CommonActivity.class);
        // The process screen fills in after a load, so the test waits until the text appears
        // anywhere in the window.
        waitFor(() -> AppDriver.findText(detail.getWindow().getDecorView(), "王五的请假申请") != null);
    }

    /** Logs in and taps the 消息 tab. */
    private static MainActivity openTab() throws Exception {
        MainActivity main = AppDriver.login();
        AppDriver.tap(main.findViewById(R.id.tv_tab_message));
        // The list is null until the tab's fragment has inflated, so the wait checks it before
        // reading the adapter.
        waitFor(() -> {
            RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_messageList);
            return list != null && list.getAdapter().getItemCount() >= 10;
        });
        return main;
    }

    private static void chooseFilter(MainActivity main, String item) throws Exception {
        // Only the MessageFragment's menu button is tapped, and that tap opens a popup.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment) AppDriver.tap(f.getView().findViewById(R.id.menu));
        }
        // The latest popup is the filter menu just opened, and its items are found by their text.
        final View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitFor(() -> AppDriver.findText(menu, item) != null);
        AppDriver.tap(AppDriver.findText(menu, item));
    }

    private static long sentSince(int from, String path) {
        // Counts the requests from index from onward whose path ends with path. The lock on server
        // is held while the sublist view is read.
        synchronized (server) {
            return server.received.subList(from, server.received.size()).stream().filter(r -> r.path.endsWith(path)).count();
        }
    }

    private static View row(RecyclerView list, int position) {
        // Pending main-looper work runs first so the holder is bound.
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String tag(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_tag)).getText().toString();
    }

    private static View rowWithTitle(RecyclerView list, String title) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling each position into view and then idling creates its holder. Holders that
            // are still null are skipped.
            list.scrollToPosition(i);
            idle();
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            TextView t = h == null ? null : (TextView) h.itemView.findViewById(R.id.tv_title);
            if (t != null && title.contentEquals(t.getText())) return h.itemView;
        }
        // The test fails if no row's title matches.
        throw new AssertionError("no message " + title);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Short name for AppDriver.waitFor, used by the conditions in this class.
     */
    private static void waitFor(Callable<Boolean> condition) {
        AppDriver.waitFor(condition);
    }
}
