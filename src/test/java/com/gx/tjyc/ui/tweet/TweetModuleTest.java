/*
 * Drives the tweet audit screens: publishing a passed article from the list or from its detail,
 * and passing a pending article with an opinion. State is checked in ProductRoutes.tweets and in
 * the last request of each kind the server recorded. The audit lists sit in a pager that moves
 * only as frames are drawn, so showTab advances the looper and draws the window until the wanted
 * row is on screen. The small boolean helpers let those steps run inside a single waitFor
 * condition.
 */
package com.gx.tjyc.ui.tweet;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.gx.tjyc.AppDriver;
import com.gx.tjyc.R;
import com.gx.tjyc.base.CommonActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.ProductRoutes;
import stubserver.StubServer;

import static com.gx.tjyc.AppDriver.findText;
import static com.gx.tjyc.AppDriver.next;
import static com.gx.tjyc.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Tweet auditing (推文审核 on Home) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TweetModuleTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        ProductRoutes.reset();
    }

    /** Runs what the last tap left queued: ButterKnife takes no tap until its re-enable has run. */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list row that shows the text. */
    private static View row(View root, String text) {
        // Finds the text, then climbs to the RecyclerView's direct child, so callers get the whole
        // row.
        View v = findText(root, text);
        assertNotNull("no " + text, v);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /**
     * Unlike the shop test's click, this one does not idle before the tap, so the looper is
     * drained in tearDown instead.
     */
    private static void click(View root, String text) {
        View v = findText(root, text);
        assertNotNull("no " + text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        AppDriver.tap(v);
    }

    /**
     * Always returns true, so it can be chained with && inside a waitFor condition.
     */
    private static boolean draw(View root, android.graphics.Canvas canvas) {
        root.draw(canvas);
        return true;
    }

    private static boolean frame() {
        // Each call moves the main looper on by 50 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return true;
    }

    /** Opens 推文审核 on Home and shows the tab of that name. */
    private static CommonActivity openTab(String tab) throws Exception {
        CommonActivity a = AppDriver.openModule(AppDriver.login(), "推文审核", CommonActivity.class);
        final View root = a.getWindow().getDecorView();
        waitFor(() -> findText(root, "年末理财配置指南") != null && findText(root, "市场周报") != null);
        // Each tab is known to be shown by a row only it lists: 市场周报 for 已审核, 年末理财配置指南 for 待审核.
        showTab(root, tab, tab.equals("已审核") ? "市场周报" : "年末理财配置指南");
        return a;
    }

    /** Taps the tab and waits until its pager page, with that row, has scrolled in. */
    private static void showTab(View root, String tab, String rowText) {
        AppDriver.tap(findText(root, tab));
        // The pager scrolls as frames are drawn.
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888));
        // Every poll advances time, draws, and then checks. getGlobalVisibleRect is true once some
        // part of the row is on screen.
        waitFor(() -> frame() && draw(root, frame) && row(root, rowText).getGlobalVisibleRect(new android.graphics.Rect()));
    }

    @Test
    public void aPassedArticleIsPublishedFromTheListAndAPendingOneIsPassedInItsDetail() throws Exception {
        CommonActivity a = openTab("已审核");
        final View root = a.getWindow().getDecorView();
        assertEquals("一级待审核", ((android.widget.TextView) row(root, "年末理财配置指南")
                .findViewById(R.id.tv_first_status)).getText().toString());

        // A passed article is published from the audited list.
        AppDriver.tap(row(root, "市场周报").findViewById(R.id.tv_release));
        // Publishing asks for confirmation, and positive is the dialog's confirm button.
        AppDriver.tap(root.findViewById(R.id.positive));
        waitFor(() -> "released".equals(ProductRoutes.tweets.get("A3").get("state").asText()));
        // The request names the material id MT3, not the tweet's id A3.
        assertEquals("MT3", server.last("auditRelease/releasematerial").param("materialId"));
        // frame() lets the list rebind before the finished mark on the row is checked.
        waitFor(() -> frame() && row(root, "市场周报").findViewById(R.id.iv_release_finish).isShown());

        // A pending one is passed in its detail.
        showTab(root, "待审核", "年末理财配置指南");
        AppDriver.tap(row(root, "年末理财配置指南"));
        final CommonActivity detail = next(CommonActivity.class);
        // Status 1 (may be audited) marks the audit button.
        waitFor(() -> ((android.widget.TextView) detail.findViewById(R.id.tv_auditing)).getCompoundDrawables()[0] != null);
        AppDriver.tap(detail.findViewById(R.id.ll_auditing));
        final View detailRoot = detail.getWindow().getDecorView();
        ((EditText) detailRoot.findViewById(R.id.et_text)).setText("内容合规");
        // 通过 passes the article with the opinion typed above.
        click(detailRoot, "通过");
        waitFor(detail::isFinishing);
        assertEquals("passed", ProductRoutes.tweets.get("A1").get("state").asText());
        assertEquals("内容合规", ProductRoutes.tweets.get("A1").get("auditRecord").get(0).get("auditOpinion").asText());
        // A pass is sent as auditRes "1".
        assertEquals("1", server.last("auditRelease/auditarticle").param("auditRes"));
    }

    @Test
    public void aPassedArticleIsPublishedFromItsDetail() throws Exception {
        AppDriver.tap(row(openTab("已审核").getWindow().getDecorView(), "市场周报"));
        final CommonActivity detail = next(CommonActivity.class);
        // Status 3 (may be released) shows 发布 in the action row.
        waitFor(() -> findText(detail.findViewById(R.id.ll_auditing), "发布") != null);
        AppDriver.tap(detail.findViewById(R.id.ll_auditing));
        // Publishing from the detail also asks for confirmation first.
        AppDriver.tap(detail.getWindow().getDecorView().findViewById(R.id.positive));
        waitFor(detail::isFinishing);
        assertEquals("released", ProductRoutes.tweets.get("A3").get("state").asText());
    }
}
