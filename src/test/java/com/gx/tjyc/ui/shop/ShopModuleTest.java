/*
 * Exercises the planner's shop: statistics and visitors, taking a post down and republishing it,
 * reposting a library article, activating an inactive shop, posting to a risk-level audience, the
 * QR code, and a linked article. ShopRoutes.opinions is the server's list of posts, which tests
 * read to check what the app sent. setUp resets it, and new posts appear at index 0. Tests that
 * change the logged-in seller record deep-copy it first and restore it in finally, so the change
 * does not outlive the test. Results from a child screen are handed to the screen that opened it
 * by hand, because Robolectric does not deliver them.
 */
package com.gx.tjyc.ui.shop;

import android.view.View;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.gx.tjyc.App;
import com.gx.tjyc.AppDriver;
import com.gx.tjyc.R;
import com.gx.tjyc.base.CommonActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ShopRoutes;
import stubserver.StubServer;

import static com.gx.tjyc.AppDriver.findText;
import static com.gx.tjyc.AppDriver.next;
import static com.gx.tjyc.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The planner's shop (理财师店铺 on Home) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ShopModuleTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        ShopRoutes.reset();
    }

    /** Logs in and opens 理财师店铺 from the Home grid. */
    private static View openShop() throws Exception {
        // Opens the shop from Home and returns the decor view, so texts in dialogs and popups are
        // searched too.
        return AppDriver.openModule(AppDriver.login(), "理财师店铺", CommonActivity.class).getWindow().getDecorView();
    }

    /** Opens an entry of the shop page. */
    private static View openEntry(String entry) throws Exception {
        final View shop = openShop();
        waitFor(() -> findText(shop, entry) != null);
        // The shop page lists its entries by name, and each one opens a new CommonActivity.
        click(shop, entry);
        return next(CommonActivity.class).getWindow().getDecorView();
    }

    /**
     * findText returns the label, but the listener may sit on a parent, so the loop climbs to the
     * nearest ancestor that has one. If no ancestor has one, it stops at the top view. A missing
     * text fails with every text on screen, to show what was there.
     */
    private static void click(View root, String text) {
        // ButterKnife ignores a click until the main looper has run after the previous one.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View v = findText(root, text);
        if (v == null) throw new AssertionError("no " + text + " in\n" + AppDriver.texts(root));
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        AppDriver.tap(v);
        // Idles again so the tap's effects, such as a started activity, run before the caller goes
        // on.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Linear search by timeline_id. It returns null when no post matches, so a caller's get() then
     * throws inside waitFor.
     */
    private static ObjectNode opinion(String id) {
        for (ObjectNode o : ShopRoutes.opinions) if (o.get("timeline_id").asText().equals(id)) return o;
        return null;
    }

    @Test
    public void shopPageOpensStatisticsWithHotPostsAndVisitors() throws Exception {
        final View shop = openShop();
        // The seller name shows once the shop page has loaded its data.
        waitFor(() -> findText(shop, "三哥") != null);
        click(shop, "数据统计");
        final View data = next(CommonActivity.class).getWindow().getDecorView();
        waitFor(() -> findText(data, "市场震荡时，坚持长期投资与分散配置。") != null);
        AppDriver.tap(data.findViewById(R.id.rl_data));
        final View visits = next(CommonActivity.class).getWindow().getDecorView();
        waitFor(() -> findText(visits, "客户小王") != null && findText(visits, "客户小李") != null);
    }

    @Test
    public void aPublishedPostIsTakenDownThenRepublishedFromTheRecycleBin() throws Exception {
        final View says = openEntry("理财师说");
        waitFor(() -> findText(says, "市场震荡时，坚持长期投资与分散配置。") != null);
        View row = findText(says, "市场震荡时，坚持长期投资与分散配置。");
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) row = (View) row.getParent();
        AppDriver.tap(row.findViewById(R.id.tv_offline));
        // After the take-down, the server marks the post type 2. After republishing below, it is
        // type 1 again.
        waitFor(() -> opinion("o1").get("type").asInt() == 2);
        // Tab 1 is the recycle bin, where the taken-down post is listed.
        AppDriver.tap(((com.ogaclejapan.smarttablayout.SmartTabLayout) says.findViewById(R.id.stl_tab)).getTabAt(1));
        // The page slides in as the window's frames are drawn.
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(says.getWidth(), says.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        // Fifty draws with 20 ms of looper time after each, one second in all, let the pager's
        // slide finish.
        for (int i = 0; i < 50; i++) {
            says.draw(new android.graphics.Canvas(frame));
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        waitFor(() -> findText(says, "市场震荡时，坚持长期投资与分散配置。") != null);
        click(says, "发布");
        waitFor(() -> opinion("o1").get("type").asInt() == 1);
    }

    @Test
    public void anArticleFromTheLibraryIsFoundAndReposted() throws Exception {
        final View lib = openEntry("素材中心");
        waitFor(() -> findText(lib, "年末资产配置指南") != null);
        ((android.widget.EditText) lib.findViewById(R.id.et_search_input)).setText("债券");
        // Typing filters the list, so the wait also needs the non-matching article to be gone.
        waitFor(() -> findText(lib, "债券基金入门") != null && findText(lib, "年末资产配置指南") == null);
        View row = findText(lib, "债券基金入门");
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) row = (View) row.getParent();
        // The search runs inside the row, so the 转载 found is this article's.
        click(row, "转载");
        final View compose = next(CommonActivity.class).getWindow().getDecorView();
        ((android.widget.EditText) compose.findViewById(R.id.et_content)).setText("值得一读");
        click(compose, "发布");
        waitFor(() -> ShopRoutes.opinions.size() == 3);
        assertEquals("m2", ShopRoutes.opinions.get(0).get("article_id").asText());
        // path() returns a missing node instead of null, so a post without article_url fails the
        // check rather than throwing.
        assertTrue(ShopRoutes.opinions.get(0).path("article_url").asText().endsWith("page/article/m2.html"));
        assertEquals("值得一读", ShopRoutes.opinions.get(0).get("content").asText());
    }

    @Test
    public void anInactiveShopIsActivatedWithTheEditedInvestIdeaAndOpens() throws Exception {
        // The seller's shop is inactive on the server when Home loads it after the login.
        AppDriver.submitLogin(AppDriver.launch(), AppDriver.USER, AppDriver.PASSWORD);
        // A request carrying the session token header looks up the same user record that the
        // server serves to the app.
        final StubServer.Request session = new StubServer.Request();
        session.headers.put("token", "tk-zhangsan");
        waitFor(() -> stubserver.LoginRoutes.user(session) != null);
        ObjectNode seller = (ObjectNode) stubserver.LoginRoutes.user(session).get("seller");
        // Kept so the finally block can put the seller's fields back.
        ObjectNode saved = seller.deepCopy();
        seller.put("shop_status", "0");
        try {
            CommonActivity inactive = AppDriver.openModule(next(com.gx.tjyc.ui.MainActivity.class), "理财师店铺", CommonActivity.class);
            // An inactive shop opens a page offering 立即激活 instead of the shop itself.
            click(inactive.getWindow().getDecorView(), "立即激活");
            CommonActivity active = next(CommonActivity.class);
            AppDriver.tap(active.findViewById(R.id.rl_mind));
            CommonActivity edit = next(CommonActivity.class);
            ((android.widget.EditText) edit.findViewById(R.id.et_info)).setText("价值投资，长期持有");
            click(edit.getWindow().getDecorView(), "保存");
            // The edit screen's result goes to the activation screen, which then shows the new
            // idea.
            org.robolectric.Shadows.shadowOf(active).receiveResult(edit.getIntent(), android.app.Activity.RESULT_OK,
                    org.robolectric.Shadows.shadowOf(edit).getResultIntent());
            waitFor(() -> findText(active.getWindow().getDecorView(), "价值投资，长期持有") != null);
            AppDriver.tap(active.findViewById(R.id.tv_active));
            waitFor(active::isFinishing);
            // Activation changes both the server's record and the app's cached seller.
            assertEquals("1", seller.get("shop_status").asText());
            assertEquals("价值投资，长期持有", seller.get("invest_idea").asText());
            assertEquals("1", App.getShopSeller().getShop_status());
            // Passing on the activation screen's result makes the first screen open the now-active
            // shop.
            org.robolectric.Shadows.shadowOf(inactive).receiveResult(active.getIntent(), android.app.Activity.RESULT_OK,
                    org.robolectric.Shadows.shadowOf(active).getResultIntent());
            final View shop = next(CommonActivity.class).getWindow().getDecorView();
            waitFor(() -> findText(shop, "三哥") != null);
        } finally {
            seller.setAll(saved);
        }
    }

    @Test
    public void aPostIsComposedForARiskLevelAudienceAndPublished() throws Exception {
        final View root = openEntry("理财师说");
        waitFor(() -> findText(root, "市场震荡时，坚持长期投资与分散配置。") != null);
        click(root, "新增");
        waitFor(() -> findText(root, "发观点") != null);
        click(root, "发观点");
        final CommonActivity compose = next(CommonActivity.class);
        ((android.widget.EditText) compose.findViewById(R.id.et_content)).setText("看好债市的配置价值");
        AppDriver.tap(compose.findViewById(R.id.rl_auth));
        final CommonActivity select = next(CommonActivity.class);
        final View auth = select.getWindow().getDecorView();
        // The risk levels load after the screen opens, and three choices are expected.
        waitFor(() -> auth.findViewById(R.id.ll_risk_level_group) != null && ((android.view.ViewGroup) auth.findViewById(R.id.ll_risk_level_group)).getChildCount() == 3);
        click(auth, "稳健型");
        AppDriver.tap(select.findViewById(R.id.tv_sure));
        org.robolectric.Shadows.shadowOf(compose).receiveResult(select.getIntent(), android.app.Activity.RESULT_OK,
                org.robolectric.Shadows.shadowOf(select).getResultIntent());
        click(compose.getWindow().getDecorView(), "发布");
        waitFor(() -> ShopRoutes.opinions.size() == 3);
        assertEquals("看好债市的配置价值", ShopRoutes.opinions.get(0).get("content").asText());
        // Choosing 稳健型 is sent as safe_status 2.
        assertEquals(2, ShopRoutes.opinions.get(0).get("safe_status").asInt());
        assertEquals(1, ShopRoutes.opinions.get(0).get("type").asInt());
    }

    @Test
    public void theShopsQrCodeIsShownFromTheProfileAndSaved() throws Exception {
        AppDriver.submitLogin(AppDriver.launch(), AppDriver.USER, AppDriver.PASSWORD);
        final StubServer.Request session = new StubServer.Request();
        session.headers.put("token", "tk-zhangsan");
        waitFor(() -> stubserver.LoginRoutes.user(session) != null);
        ObjectNode seller = (ObjectNode) stubserver.LoginRoutes.user(session).get("seller");
        ObjectNode saved = seller.deepCopy();
        // Gives the seller a QR address, so the QR screen has something to render.
        seller.put("qrcode", "http://127.0.0.1/shop/s1");
        try {
            final View shop = AppDriver.openModule(next(com.gx.tjyc.ui.MainActivity.class), "理财师店铺", CommonActivity.class)
                    .getWindow().getDecorView();
            waitFor(() -> findText(shop, "三哥") != null);
            AppDriver.tap(shop.findViewById(R.id.iv_edit));
            AppDriver.tap(next(CommonActivity.class).findViewById(R.id.rl_qrcode));
            final CommonActivity qr = next(CommonActivity.class);
            final android.widget.ImageView image = (android.widget.ImageView) qr.findViewById(R.id.iv_qrcode);
            waitFor(() -> image.getDrawable() != null);
            // The rendered QR image is 500 pixels wide.
            assertEquals(500, image.getDrawable().getIntrinsicWidth());
            AppDriver.tap(qr.findViewById(R.id.tv_save));
            // String.valueOf turns a missing toast into "null" instead of throwing, so the wait
            // keeps polling until the save toast appears.
            waitFor(() -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).startsWith("该图片已被保持至"));
        } finally {
            seller.setAll(saved);
        }
    }

    @Test
    public void aLinkedArticleOpensFromThePost() throws Exception {
        final View says = openEntry("理财师说");
        waitFor(() -> findText(says, "市场震荡时，坚持长期投资与分散配置。") != null);
        // The user scrolls down to the second post.
        View row = findText(says, "市场震荡时，坚持长期投资与分散配置。");
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) row = (View) row.getParent();
        ((android.support.v7.widget.RecyclerView) row.getParent()).scrollToPosition(1);
        waitFor(() -> findText(says, "年末资产配置指南") != null);
        click(says, "年末资产配置指南");
        // The link starts a CommonActivity hosting WebviewFragment, so the test reads the started
        // intent's extras instead of waiting for a screen.
        android.content.Intent web = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.gx.tjyc.ui.webview.WebviewFragment.class.getCanonicalName(), web.getStringExtra(CommonActivity.FRAGMENT_NAME));
        assertEquals("资讯详情", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("url").endsWith("page/article/m1.html"));
    }
}
