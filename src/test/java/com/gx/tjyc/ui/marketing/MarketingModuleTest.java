/*
 * Exercises the 营销工具 hub's channel, poster and content entries through the UI, against a
 * StubServer whose marketing data MarketingRoutes holds. setUp starts a fresh server and resets
 * the routes before each test, so every test starts from the same data: for example, two posters.
 * Tests assert both on the screen and on the parameters the server last received on a path. Views
 * are found by their text. row climbs from the text to the list's direct child, and click climbs
 * to the nearest view with a click listener. next picks up the screens the app opens, and results
 * from child screens are handed back by hand with receiveResult.
 */
package com.gx.tjyc.ui.marketing;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gx.tjyc.AppDriver;
import com.gx.tjyc.R;
import com.gx.tjyc.base.CommonActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.MarketingRoutes;
import stubserver.StubServer;

import static com.gx.tjyc.AppDriver.findText;
import static com.gx.tjyc.AppDriver.next;
import static com.gx.tjyc.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The marketing tools (营销工具 on Home) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MarketingModuleTest {
    /**
     * Set anew before each test and read through last(path) to check the request parameters a
     * screen sent.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Without this reset, changes from earlier tests would carry over, such as deleted posters
        // or channels marked with a QR code.
        MarketingRoutes.reset();
    }

    /** Runs what the last tap left queued: ButterKnife takes no tap until its re-enable has run. */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in, opens 营销工具 and taps one of the hub's entries. */
    private CommonActivity openFromHub(int entry) throws Exception {
        // openModule taps the Home entry and returns the hub it starts. Tapping the entry id then
        // starts a second CommonActivity, which next returns.
        CommonActivity hub = AppDriver.openModule(AppDriver.login(), "营销工具", CommonActivity.class);
        AppDriver.tap(hub.findViewById(entry));
        return next(CommonActivity.class);
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The list row that shows the text. */
    private static View row(RecyclerView list, String text) {
        // The text must be present before the climb starts.
        View v = findText(list, text);
        assertNotNull("no " + text, v);
        while (v.getParent() != list) v = (View) v.getParent();
        return v;
    }

    private static void click(View root, String text) {
        View v = findText(root, text);
        assertNotNull("no " + text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        AppDriver.tap(v);
    }

    @Test
    public void myChannelsShowTheirAccountsAndSaveTheirQrCode() throws Exception {
        CommonActivity channels = openFromHub(R.id.iv_channel);
        final RecyclerView list = (RecyclerView) channels.findViewById(R.id.rv_list);
        waitFor(() -> findText(list, "福田营业部") != null);
        assertNull(findText(list, "罗湖商会"));
        assertNotNull(findText(list, "已开户：2"));

        // Opens the row's QR code. The save button is then searched by its text from the window's
        // decor view rather than within the list.
        AppDriver.tap(row(list, "福田营业部").findViewById(R.id.ll_open_account));
        click(root(channels), "保存图片");
        // String.valueOf turns a missing toast into "null", so the check stays false, instead of
        // throwing, until a toast with that text appears.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("该图片已被保持至"));

        AppDriver.tap(row(list, "福田营业部").findViewById(R.id.ll_channel_info));
        CommonActivity detail = next(CommonActivity.class);
        final RecyclerView accounts = (RecyclerView) detail.findViewById(R.id.rv_list);
        waitFor(() -> findText(accounts, "客户姓名：林二") != null);
        assertNotNull(findText(accounts, "客户姓名：陈一"));
        // The account list request must name the tapped row's channel code.
        assertEquals("QD001", server.last("OpenQrcode/openAccountDetail").param("channelCode"));
    }

    @Test
    public void composingTheSelectedChannelsGivesThemQrCodes() throws Exception {
        CommonActivity channels = openFromHub(R.id.iv_channel);
        AppDriver.tap(channels.findViewById(R.id.rl_make_channel));
        CommonActivity compose = next(CommonActivity.class);
        final RecyclerView list = (RecyclerView) compose.findViewById(R.id.recyclerView);
        // The compose list holds a different set of channels from the channels list: 宝安校友会 appears
        // here and 福田营业部 does not.
        waitFor(() -> findText(list, "宝安校友会") != null);
        assertNull(findText(list, "福田营业部"));

        AppDriver.tap(compose.findViewById(R.id.rl_select_all));
        // ButterKnife takes one click a frame.
        shadowOf(Looper.getMainLooper()).idle();
        AppDriver.tap(compose.findViewById(R.id.tv_compose));
        // Polls the route data until channel QD004 is recorded as having a QR code.
        waitFor(() -> MarketingRoutes.channels.get("QD004").get("qrcode").asBoolean());
        // Select-all sent both listed channels together, as one JSON array in list order.
        assertEquals("[\"QD003\",\"QD004\"]", server.last("OpenQrcode/generateQrcode").param("channelCodeList"));
    }

    @Test
    public void aPosterIsDeletedFromTheList() throws Exception {
        CommonActivity posters = openFromHub(R.id.iv_poster);
        final RecyclerView list = (RecyclerView) posters.findViewById(R.id.rv_list);
        waitFor(() -> findText(list, "福田营业部") != null);
        AppDriver.tap(row(list, "福田营业部").findViewById(R.id.iv_delete));
        AppDriver.tap(root(posters).findViewById(R.id.positive));
        // The list starts with two posters, so deleting P1 leaves P2 as the only entry.
        waitFor(() -> MarketingRoutes.posters.size() == 1);
        assertEquals("P1", server.last("source/delposter").param("id"));
        assertEquals("P2", MarketingRoutes.posters.get(0).get("id").asText());
    }

    @Test
    public void bulkDeleteSendsTheSelectedPostersTogether() throws Exception {
        CommonActivity posters = openFromHub(R.id.iv_poster);
        AppDriver.tap(posters.findViewById(R.id.tv_mount_deal));
        final CommonActivity bulk = next(CommonActivity.class);
        final RecyclerView list = (RecyclerView) bulk.findViewById(R.id.rv_list);
        // Both rows must be laid out before getChildAt(0) and getChildAt(1) can return them to be
        // tapped.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() >= 2);
        AppDriver.tap(list.getChildAt(0));
        AppDriver.tap(list.getChildAt(1));
        AppDriver.tap(bulk.findViewById(R.id.ll_delete));
        AppDriver.tap(root(bulk).findViewById(R.id.positive));
        waitFor(MarketingRoutes.posters::isEmpty);
        // Both selected ids go in a single request, joined by a comma, rather than one request
        // each.
        assertEquals("P1,P2", server.last("source/delposter").param("id"));
        // The bulk screen closes itself after the delete.
        waitFor(bulk::isFinishing);
    }

    @Test
    public void aPosterMadeFromTheLibraryCarriesThePickedChannel() throws Exception {
        CommonActivity posters = openFromHub(R.id.iv_poster);
        AppDriver.tap(posters.findViewById(R.id.rl_make_poster));
        AppDriver.tap(posters.findViewById(R.id.tv_select_material));
        CommonActivity library = next(CommonActivity.class);
        final RecyclerView media = (RecyclerView) library.findViewById(R.id.recyclerView);
        // The library shows three items, and the first one starts a poster.
        waitFor(() -> media.getChildCount() == 3);
        AppDriver.tap(media.getChildAt(0));

        final CommonActivity make = next(CommonActivity.class);
        waitFor(() -> ((android.widget.ImageView) make.findViewById(R.id.iv_poster)).getDrawable() != null);
        AppDriver.tap(make.findViewById(R.id.tv_add_qrcode));
        AppDriver.tap(make.findViewById(R.id.qd_qrcode));
        // backing out of the channel list keeps the poster being made
        CommonActivity cancelled = next(CommonActivity.class);
        cancelled.onBackPressed();
        // The cancel result goes back to the poster screen by hand, and that screen must stay open
        // after it.
        shadowOf(make).receiveResult(cancelled.getIntent(), shadowOf(cancelled).getResultCode(), shadowOf(cancelled).getResultIntent());
        assertFalse(make.isFinishing());
        AppDriver.tap(make.findViewById(R.id.tv_add_qrcode));
        AppDriver.tap(make.findViewById(R.id.qd_qrcode));
        CommonActivity select = next(CommonActivity.class);
        final RecyclerView channels = (RecyclerView) select.findViewById(R.id.rv_list);
        waitFor(() -> findText(channels, "南山社区") != null);
        // Picking 南山社区 finishes the selection screen with a result. That result is then passed
        // back to the poster screen, which shows the QR code.
        AppDriver.tap(row(channels, "南山社区"));
        waitFor(select::isFinishing);
        shadowOf(make).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        waitFor(() -> ((android.widget.ImageView) make.findViewById(R.id.iv_qrcode)).getDrawable() != null);

        click(root(make), "合成");
        // Two posters plus the new one make three. The new poster comes first in the list and
        // carries the picked channel's name.
        waitFor(() -> MarketingRoutes.posters.size() == 3);
        // The upload sent QD002 as the channel code for 南山社区.
        assertEquals("QD002", server.last("source/uploadpic").param("channelCode"));
        assertEquals("南山社区", MarketingRoutes.posters.get(0).get("desc").get("channelName").asText());
    }

    @Test
    public void contentSharingOpensOnTheNewsTab() throws Exception {
        CommonActivity content = openFromHub(R.id.iv_content);
        ViewPager pager = (ViewPager) content.findViewById(R.id.viewPager);
        // The hub's first fragment hosts the tab fragments as its children, so the wait looks in
        // that fragment's child manager.
        waitFor(() -> content.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().size() > 0);
        assertTrue(content.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(0)
                instanceof ContentNewsFragment);
        assertTrue(content.findViewById(R.id.rbNews).isSelected());
        // Tapping the video button moves the pager to page 1 and selects that button.
        AppDriver.tap(content.findViewById(R.id.rbVideo));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(content.findViewById(R.id.rbVideo).isSelected());
    }
}
