/*
 * Drives the 圈层 module through its screens under Robolectric against StubServer and the shared
 * static data in QuanRoutes. Each test logs in, opens the module from Home, then taps, types and
 * waits on shown texts through AppDriver. Then it checks the requests the server received
 * (server.last, server.received) or the QuanRoutes lists the requests changed. The setup resets
 * QuanRoutes before every test, and several tests seed or edit those lists first to shape what the
 * screens load. Screens opened for a result get that result by hand through receiveResult, because
 * the helpers return the next started activity rather than waiting for one to finish.
 */
package com.gx.tjyc.ui.quanceng;

import android.view.View;

import com.gx.tjyc.AppDriver;
import com.gx.tjyc.R;
import com.gx.tjyc.base.CommonActivity;
import com.gx.tjyc.ui.album.AlbumFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.QuanRoutes;
import stubserver.SharedRoutes;
import stubserver.StubServer;

import static com.gx.tjyc.AppDriver.findText;
import static com.gx.tjyc.AppDriver.next;
import static com.gx.tjyc.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Circles (圈层 on Home) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class QuanModuleTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The server is restarted and QuanRoutes reset for every test. The asserted sizes assume
        // that starting data: two customers, two boards and one record before a test adds its own.
        server = StubServer.start();
        QuanRoutes.reset();
    }

    /**
     * Idles first, then finds the text. Without a view showing it, fails with every text on
     * screen. Otherwise it climbs from that view to the nearest ancestor with a click listener, or
     * to a CompoundButton, and taps it; with neither, the tap lands on the topmost view.
     */
    private static void click(View root, String text) {
        // ButterKnife ignores a click until the main looper has run after the previous one.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View v = findText(root, text);
        if (v == null) throw new AssertionError("no " + text + " in\n" + AppDriver.texts(root));
        while (!v.hasOnClickListeners() && !(v instanceof android.widget.CompoundButton) && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        AppDriver.tap(v);
    }

    /** Logs in and opens 圈层 from the Home grid. */
    private static CommonActivity open() throws Exception {
        // Logs in, then opens the grid item titled 圈层 and returns the CommonActivity it starts.
        return AppDriver.openModule(AppDriver.login(), "圈层", CommonActivity.class);
    }

    @Test
    public void circlesTabListsCustomersAndBoardTabListsBoards() throws Exception {
        CommonActivity a = open();
        final View root = a.getWindow().getDecorView();
        waitFor(() -> findText(root, "深圳华信科技有限公司") != null);
        click(root, "看板");
        waitFor(() -> findText(root, "新能源企业寻求股权融资") != null);
        View row = findText(root, "新能源企业寻求股权融资");
        android.graphics.Rect at = new android.graphics.Rect();
        row.getGlobalVisibleRect(at);
        for (View branch = row; branch.getParent() instanceof android.view.ViewGroup; branch = (View) branch.getParent()) {
            android.view.ViewGroup parent = (android.view.ViewGroup) branch.getParent();
            for (int i = parent.indexOfChild(branch) + 1; i < parent.getChildCount(); i++) {
                assertNull("drawn over the list", opaqueOver(parent.getChildAt(i), at));
            }
        }
    }

    /** The shown view with an opaque background at that part of the screen, under v or v itself. */
    private static View opaqueOver(View v, android.graphics.Rect at) {
        android.graphics.Rect r = new android.graphics.Rect();
        // Hidden views, views with nothing on screen and views clear of the area can't cover it,
        // so their subtrees are skipped.
        if (!v.isShown() || !v.getGlobalVisibleRect(r) || !android.graphics.Rect.intersects(r, at)) return null;
        if (v.getBackground() != null && v.getBackground().getOpacity() == android.graphics.PixelFormat.OPAQUE) return v;
        // Depth-first over the children. The first covering descendant found is returned, so one
        // is enough to fail the caller's assert.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View over = opaqueOver(((android.view.ViewGroup) v).getChildAt(i), at);
            if (over != null) return over;
        }
        return null;
    }

    /** The board of that title, opened from the 看板 tab. */
    private CommonActivity openBoard(String title) throws Exception {
        // Tapping the title opens the board detail, returned as the next CommonActivity.
        final View list = open().getWindow().getDecorView();
        click(list, "看板");
        waitFor(() -> findText(list, title) != null);
        click(list, title);
        return next(CommonActivity.class);
    }

    private static com.fasterxml.jackson.databind.node.ObjectNode board(String id) {
        // A linear scan of QuanRoutes.boards by id. It returns null when no board has that id.
        for (com.fasterxml.jackson.databind.node.ObjectNode b : QuanRoutes.boards) if (b.get("id").asText().equals(id)) return b;
        return null;
    }

    @Test
    public void anotherPlannersBoardIsCollectedAndAppliedFor() throws Exception {
        final View root = openBoard("新能源企业寻求股权融资").getWindow().getDecorView();
        waitFor(() -> findText(root, "李四") != null);
        click(root, "收藏");
        waitFor(() -> board("b1").get("collectors").toString().contains("u1001"));
        click(root, "申请合作");
        click(root, "是");
        waitFor(() -> findText(root, "等待对方确认") != null);
        assertTrue(board("b1").get("applies").toString().contains("u1001"));
        assertNull(findText(root, "申请合作"));
    }

    @Test
    public void ownBoardApprovesAnApplicationAndIsRevoked() throws Exception {
        final View root = openBoard("高净值客户资产配置需求").getWindow().getDecorView();
        waitFor(() -> findText(root, "王五") != null);
        assertNotNull(findText(root, "收到合作申请"));
        click(root, "确认");
        waitFor(() -> findText(root, "已确认") != null);
        assertEquals("0", board("b2").get("applies").get(0).get("choice").asText());
        click(root, "撤回");
        click(root, "是");
        waitFor(() -> findText(root, "已撤回") != null);
        assertTrue(board("b2").get("revoked").asBoolean());
    }

    /** The first shown view with that id under root. */
    private static View shown(View root, int id) {
        // isShown is true only when the view and all its ancestors are visible, so a copy of the
        // id in a hidden tab or page is passed over, unlike findViewById.
        if (root.getId() == id && root.isShown()) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View v = shown(((android.view.ViewGroup) root).getChildAt(i), id);
                if (v != null) return v;
            }
        }
        return null;
    }

    @Test
    public void searchFindsCustomersAndUsersAndOpensTheCustomerRecordWhichDeletesIt() throws Exception {
        final View quan = open().getWindow().getDecorView();
        waitFor(() -> shown(quan, R.id.menu_2) != null);
        AppDriver.tap(shown(quan, R.id.menu_2));
        final View root = next(CommonActivity.class).getWindow().getDecorView();
        ((android.support.v7.widget.SearchView) shown(root, R.id.search)).setQuery("陈", true);
        waitFor(() -> findText(root, "陈先生") != null);
        ((android.support.v7.widget.SearchView) shown(root, R.id.search)).setQuery("李", true);
        waitFor(() -> findText(root, "李四") != null && findText(root, "陈先生") == null);
        ((android.support.v7.widget.SearchView) shown(root, R.id.search)).setQuery("陈", true);
        waitFor(() -> findText(root, "陈先生") != null);
        click(root, "陈先生");

        QuanWebviewActivity record = next(QuanWebviewActivity.class);
        // Sends the JSON the record page uses to show its menu button for customer c2, which turns
        // on the edit and delete menu.
        record.showRightButton("{\"isShow\":\"1\",\"editType\":\"editCustomer\",\"customerID\":\"c2\",\"businessID\":\"\",\"local\":\"10002\",\"needGoToBoardToDelete\":\"0\"}");
        final View page = record.getWindow().getDecorView();
        waitFor(() -> shown(page, R.id.menu) != null);
        AppDriver.tap(shown(page, R.id.menu));
        // The menu is a PopupWindow outside the activity's decor view, so its content is taken
        // from Robolectric's latest popup.
        View popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitFor(() -> findText(popup, "删除") != null);
        click(popup, "删除");
        click(page, "确定");
        // The record page closes after the delete, and c2 is then gone from the server's
        // customers.
        waitFor(record::isFinishing);
        assertFalse(QuanRoutes.customers.toString().contains("陈先生"));
    }

    @Test
    public void boardFilterNarrowsTheListAndMyBoardsListsOwnPublications() throws Exception {
        // The filter shows 融资 when open. A touch 10 px above the bottom of fl_filter, on the
        // dimmed part, must close it; it is then opened again.
        final View root = open().getWindow().getDecorView();
        click(root, "看板");
        waitFor(() -> findText(root, "高净值客户资产配置需求") != null);
        click(root, "筛选");
        waitFor(() -> findText(root, "融资") != null);
        // the dimmed rest of the screen closes it, and it opens again
        View filter = root.findViewById(R.id.fl_filter);
        AppDriver.touch(filter, filter.getWidth() / 2, filter.getHeight() - 10);
        waitFor(() -> findText(root, "融资") == null);
        click(root, "筛选");
        waitFor(() -> findText(root, "融资") != null);
        AppDriver.tap(findText(root, "融资"));
        // Choosing 融资 reveals its option 股权. Confirming reloads the list with a condition starting
        // with "e1", which keeps only the first seeded board.
        waitFor(() -> findText(root, "股权") != null);
        click(root, "确定");
        waitFor(() -> findText(root, "高净值客户资产配置需求") == null && findText(root, "新能源企业寻求股权融资") != null);
        assertTrue(server.last("ent/board/indexList").param("condition").startsWith("e1"));

        // The menu opens the user's own boards, which list b2's title but not the other planner's
        // board.
        AppDriver.tap(shown(root, R.id.menu));
        final View mine = next(CommonActivity.class).getWindow().getDecorView();
        waitFor(() -> findText(mine, "高净值客户资产配置需求") != null);
        assertNull(findText(mine, "新能源企业寻求股权融资"));
    }

    private static void choose(int index) {
        // Takes the latest dialog and waits until its list has a row at index. It taps that row,
        // then idles so the choice reaches the form before the next step.
        android.support.v7.app.AlertDialog d = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        waitFor(() -> d.getListView().getChildCount() > index);
        AppDriver.tapRow(d.getListView(), d.getListView().getChildAt(index));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void aPrivateAgentCustomerIsAddedThroughItsTypeForm() throws Exception {
        final View quan = open().getWindow().getDecorView();
        waitFor(() -> shown(quan, R.id.menu) != null);
        AppDriver.tap(shown(quan, R.id.menu));
        final View add = next(CommonActivity.class).getWindow().getDecorView();
        ((android.widget.EditText) add.findViewById(R.id.et_name)).setText("华南私募基金");
        waitFor(() -> findText(add, "私募代理人") != null);
        click(add, "私募代理人");
        click(add, "下一步");
        CommonActivity page = next(CommonActivity.class);
        final View form = page.getWindow().getDecorView();
        waitFor(() -> findText(form, "银行") != null);
        ((android.widget.EditText) form.findViewById(R.id.et_contact)).setText("周经理");
        ((android.widget.EditText) form.findViewById(R.id.et_position)).setText("总经理");
        ((android.widget.EditText) form.findViewById(R.id.et_phone)).setText("13900000000");
        click(form, "银行");
        AppDriver.tap(form.findViewById(R.id.tv_type_sub));
        choose(0);
        AppDriver.tap(form.findViewById(R.id.tv_region));
        choose(0);
        // two pictures from the album: uploaded to the bucket, their ids go with the customer
        AlbumFragmentTest.Media.rows = new android.database.MatrixCursor(new String[]{"_id", "_data", "_size"});
        java.io.File dcim = org.robolectric.RuntimeEnvironment.getApplication().getExternalFilesDir("DCIM");
        AlbumFragmentTest.addPicture(new java.io.File(dcim, "a.jpg"), android.graphics.Color.RED);
        AlbumFragmentTest.addPicture(new java.io.File(dcim, "b.jpg"), android.graphics.Color.BLUE);
        org.robolectric.Robolectric.setupContentProvider(AlbumFragmentTest.Media.class, android.provider.MediaStore.AUTHORITY);
        AppDriver.tap(form.findViewById(R.id.iv_add));
        AppDriver.tap(shown(form, R.id.picture));
        CommonActivity album = next(CommonActivity.class);
        final android.widget.GridView grid = (android.widget.GridView) album.findViewById(R.id.gridView);
        waitFor(() -> grid.getChildCount() == 2);
        AppDriver.tapRow(grid, grid.getChildAt(0));
        AppDriver.tapRow(grid, grid.getChildAt(1));
        AppDriver.tap(album.findViewById(R.id.tv_done));
        // The album's result goes back to the form by hand; the album's start intent identifies
        // which request it answers.
        shadowOf(page).receiveResult(album.getIntent(), shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        // Counted before saving, so the two uploads can be told apart from objects already stored.
        int stored = SharedRoutes.objects.size();
        click(form, "保存");
        // The new customer makes three and sits at index 0. aids holds the two uploaded resource
        // ids joined by a comma, e.g. res-1,res-2.
        waitFor(() -> QuanRoutes.customers.size() == 3);
        assertEquals(stored + 2, SharedRoutes.objects.size());
        assertTrue(QuanRoutes.customers.get(0).get("aids").asText().matches("res-\\d+,res-\\d+"));
        // The new customer reaches the circles list, which reloads on the saved event.
        waitFor(() -> findText(quan, "华南私募基金") != null);
        com.fasterxml.jackson.databind.node.ObjectNode c = QuanRoutes.customers.get(0);
        assertEquals("华南私募基金", c.get("name").asText());
        assertEquals("10003", c.get("local").asText());
        assertEquals("11", c.get("p_subtype").asText());
        assertEquals("深圳", c.get("region").asText());
    }


    @Test
    public void aDemandIsRecordedFromTheCustomerRecordAndPublishedToTheBoard() throws Exception {
        // A 需求 record for customer c2, using local "10002". After 保存 and 知道了 it is stored as the
        // second record with type "1".
        final View form = recordForm("10002", "需求").getWindow().getDecorView();
        ((android.widget.EditText) form.findViewById(R.id.detailTv)).setText("客户计划配置稳健型产品");
        click(form, "保存");
        press(form, "知道了");
        com.fasterxml.jackson.databind.node.ObjectNode demand = QuanRoutes.records.get(1);
        assertEquals("c2", demand.get("customer_id").asText());
        assertEquals("1", demand.get("type").asText());

        CommonActivity publishing = next(CommonActivity.class);
        final View publish = publishing.getWindow().getDecorView();
        waitFor(() -> findText(publish, "客户计划配置稳健型产品") != null);
        // back on the unpublished demand asks first; 取消 stays
        publishing.onBackPressed();
        waitFor(() -> findText(publish, "暂不发布该需求?") != null);
        press(publish, "取消");
        assertFalse(publishing.isFinishing());
        ((android.widget.EditText) publish.findViewById(R.id.et_show_title)).setText("稳健型产品配置需求");
        click(publish, "发布");
        // Publishing adds a third board at index 0, titled as typed and published by u1001. The
        // success prompt's 确定 opens the new board's detail.
        waitFor(() -> QuanRoutes.boards.size() == 3 && findText(publish, "发布成功，去看看？") != null);
        assertEquals("稳健型产品配置需求", QuanRoutes.boards.get(0).get("title").asText());
        assertEquals("u1001", QuanRoutes.boards.get(0).get("publisher").asText());
        // 确定 opens the published demand's detail, asked for by the demand's id
        press(publish, "确定");
        final View detail = next(CommonActivity.class).getWindow().getDecorView();
        waitFor(() -> findText(detail, "稳健型产品配置需求") != null);
    }

    @Test
    public void aFollowUpRecordSavedConfirmsOnScreenAndItsButtonClosesTheForm() throws Exception {
        final View quan = open().getWindow().getDecorView();
        waitFor(() -> findText(quan, "陈先生") != null);
        click(quan, "陈先生");
        QuanWebviewActivity page = next(QuanWebviewActivity.class);
        // Calls the record page's add-record entry with c2's id and local, which opens the record
        // type chooser.
        page.addRecord("{\"customerID\":\"c2\",\"local\":\"10002\"}");
        final View select = next(CommonActivity.class).getWindow().getDecorView();
        press(select, "跟进");
        press(select, "下一步");
        CommonActivity form = next(CommonActivity.class);
        final View root = form.getWindow().getDecorView();
        press(root, "跟进中");
        press(root, "电话");
        ((android.widget.EditText) form.findViewById(R.id.detailTv)).setText("电话沟通了配置方案");
        press(root, "保存");
        press(root, "知道了");
        // 知道了 after saving a follow-up closes the form, and the record is stored with type "2".
        assertTrue(form.isFinishing());
        assertEquals("2", QuanRoutes.records.get(1).get("type").asText());
        // 编辑 on the record page opens it again with its note and its time, which 保存 keeps
        QuanRoutes.records.get(1).put("real_time", "1700000000000");
        final View edit = edit(page, "editFollow", "c2", QuanRoutes.records.get(1).get("id").asText(), "10002");
        waitFor(() -> "电话沟通了配置方案".equals(((android.widget.TextView) edit.findViewById(R.id.detailTv)).getText().toString()));
        assertEquals(com.gx.tjyc.util2.DateUtil.minuteFormat.format(1700000000000L),
                ((android.widget.TextView) edit.findViewById(R.id.tv_real_time)).getText().toString());
        press(edit, "保存");
        press(edit, "知道了");
        assertEquals("1700000000000", QuanRoutes.records.get(1).get("real_time").asText());
    }

    /** The form of a new record of the given type for 陈先生 (c2, of the given local), from his record page. */
    private static CommonActivity recordForm(String local, String type) throws Exception {
        // Opens customer c2's record page from the circles list and asks it for a new record with
        // the given local. It then picks the type and taps 下一步.
        final View quan = open().getWindow().getDecorView();
        waitFor(() -> findText(quan, "陈先生") != null);
        click(quan, "陈先生");
        QuanWebviewActivity record = next(QuanWebviewActivity.class);
        record.addRecord("{\"customerID\":\"c2\",\"local\":\"" + local + "\"}");
        final View select = next(CommonActivity.class).getWindow().getDecorView();
        click(select, type);
        click(select, "下一步");
        return next(CommonActivity.class);
    }

    /** Waits for the shown text and taps it (or the view that takes its clicks) as a user would. */
    private static void press(View root, String text) {
        // Waiting first covers texts that appear only after a load or an animation, which click
        // alone would miss and fail on.
        waitFor(() -> findText(root, text) != null);
        click(root, text);
    }

    /** The customer's edit form, opened from the 编辑 item of the menu of its record page. */
    private static View editCustomer(String name, String id, String local) throws Exception {
        // Opens the named customer's record page and, with an empty business id, its customer edit
        // form.
        final View quan = open().getWindow().getDecorView();
        waitFor(() -> findText(quan, name) != null);
        click(quan, name);
        return edit(next(QuanWebviewActivity.class), "editCustomer", id, "", local);
    }

    /** The edit form of the page's customer or record, from the 编辑 item of the page's menu. */
    private static View edit(QuanWebviewActivity record, String type, String id, String businessId, String local) throws Exception {
        // The JSON mirrors what the record page sends to show its menu. editType picks which edit
        // form 编辑 opens, and businessID names the record, when there is one.
        record.showRightButton("{\"isShow\":\"1\",\"editType\":\"" + type + "\",\"customerID\":\"" + id + "\",\"businessID\":\"" + businessId + "\",\"local\":\"" + local + "\",\"needGoToBoardToDelete\":\"0\"}");
        final View page = record.getWindow().getDecorView();
        waitFor(() -> shown(page, R.id.menu) != null);
        AppDriver.tap(shown(page, R.id.menu));
        View popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitFor(() -> findText(popup, "编辑") != null);
        click(popup, "编辑");
        return next(CommonActivity.class).getWindow().getDecorView();
    }

    @Test
    public void aCompanysInvestmentRowsShowWhenEditedAndAreSavedAgain() throws Exception {
        // Seeds company c1 with two investment rows joined by $$. The edit form must show them as
        // A轮, 公司债, and 保存 must send the same string back unchanged.
        QuanRoutes.customers.get(0).put("contact", "王总").put("position", "董事长").put("phone", "13800000001")
                .put("ent_type", "1").put("trade", "1").put("region_id", "440300").put("investment_and_financing", "1|11|3000万$$2|21|5000万");
        final View form = editCustomer("深圳华信科技有限公司", "c1", "10000");
        final android.widget.TextView finance = (android.widget.TextView) form.findViewById(R.id.tv_finance);
        waitFor(() -> "A轮, 公司债".equals(finance.getText().toString()));
        click(form, "保存");
        waitFor(() -> server.last("ent/customer/addEnt") != null);
        assertEquals("1|11|3000万$$2|21|5000万", server.last("ent/customer/addEnt").param("investment_and_financing"));
    }

    @Test
    public void aReopenedCompanyDemandShowsAndKeepsItsPeriod() throws Exception {
        final View quan = open().getWindow().getDecorView();
        waitFor(() -> findText(quan, "深圳华信科技有限公司") != null);
        click(quan, "深圳华信科技有限公司");
        final View form = edit(next(QuanWebviewActivity.class), "editNeed", "c1", "r1", "10000");
        waitFor(() -> com.gx.tjyc.util2.DateUtil.dashDate.format(1765000000000L).equals(
                ((android.widget.TextView) form.findViewById(R.id.tv_begin_time)).getText().toString()));
        assertEquals(com.gx.tjyc.util2.DateUtil.dashDate.format(1767000000000L),
                ((android.widget.TextView) form.findViewById(R.id.tv_end_time)).getText().toString());
        click(form, "保存");
        waitFor(() -> server.last("ent/record/addRequirement") != null);
        assertEquals("1765000000000", server.last("ent/record/addRequirement").param("begin_time"));
        assertEquals("1767000000000", server.last("ent/record/addRequirement").param("end_time"));
    }

    @Test
    public void anExistingCustomerIsEditedFromItsRecordWithItsDataFilledIn() throws Exception {
        // c2's fields are seeded so the edit form opens filled in. Only the phone is changed, and
        // the save must update that customer in place: still two customers, name and sub-type
        // unchanged.
        com.fasterxml.jackson.databind.node.ObjectNode c2 = QuanRoutes.customers.get(1);
        c2.put("contact", "陈先生").put("position", "董事").put("phone", "13800000002").put("wechat", "chen")
                .put("p_type", "1").put("p_subtype", "11").put("region_id", "440100").put("amount", "1")
                .put("total", "1").put("right", "1").put("people", "1").put("join", "1");
        final View form = editCustomer("陈先生", "c2", "10002");
        final android.widget.EditText phone = (android.widget.EditText) form.findViewById(R.id.et_phone);
        waitFor(() -> "13800000002".equals(phone.getText().toString()));
        phone.setText("13900000009");
        click(form, "保存");
        waitFor(() -> "13900000009".equals(c2.path("phone").asText()));
        assertEquals(2, QuanRoutes.customers.size());
        assertEquals("陈先生", c2.get("name").asText());
        assertEquals("11", c2.get("p_subtype").asText());
    }

    @Test
    public void theBoardDetailIsSharedToWechat() throws Exception {
        final View root = openBoard("新能源企业寻求股权融资").getWindow().getDecorView();
        waitFor(() -> findText(root, "李四") != null);
        // The share button opens a share sheet whose Wechat item records one ShareParams in
        // ShareSDK.shared. The count before is compared with the count after.
        AppDriver.tap(root.findViewById(R.id.ll_share));
        int before = cn.sharesdk.framework.ShareSDK.shared.size();
        // The share sheet (DialogPlus) sits in the activity's decor view.
        waitFor(() -> shown(root, R.id.tv_share_wechat) != null);
        AppDriver.tap(shown(root, R.id.tv_share_wechat));
        assertEquals(before + 1, cn.sharesdk.framework.ShareSDK.shared.size());
        cn.sharesdk.framework.Platform.ShareParams shared = cn.sharesdk.framework.ShareSDK.shared.get(before);
        assertEquals("Wechat", shared.platform);
        assertEquals("新能源企业寻求股权融资", shared.getTitle());
        // The shared link points at the demand page for board b1.
        assertTrue(shared.getUrl().endsWith("index.html?type=demand&id=b1"));
    }

    /** The row's view of that id in the 投融资 list. */
    private static View cell(View root, int row, int id) {
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) root.findViewById(R.id.rl_list);
        // Idling lets the RecyclerView lay out its rows first; findViewHolderForAdapterPosition
        // returns null for a row with no laid-out view.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    /** The add screen, opened from the circles list, with the name typed in. */
    private static View addCustomer(String name) throws Exception {
        // The circles screen's menu button opens the add-customer screen.
        final View quan = open().getWindow().getDecorView();
        waitFor(() -> shown(quan, R.id.menu) != null);
        AppDriver.tap(shown(quan, R.id.menu));
        final View add = next(CommonActivity.class).getWindow().getDecorView();
        ((android.widget.EditText) add.findViewById(R.id.et_name)).setText(name);
        return add;
    }

    @Test
    public void aSuggestedCompanyIsPickedSoTheServerKnowsIt() throws Exception {
        // Typing part of a name brings up matching companies to pick from.
        final View add = addCustomer("华信");
        waitFor(() -> findText(add, "深圳华信科技有限公司") != null);
        click(add, "深圳华信科技有限公司");
        click(add, "企业客户");
        final int before = server.received.size();
        click(add, "下一步");
        // The index check takes only a customerComfirm request received after the count taken
        // before 下一步. The picked suggestion must then be sent as basics_id c1.
        waitFor(() -> server.received.lastIndexOf(server.last("ent/customer/customerComfirm")) >= before);
        assertEquals("c1", server.last("ent/customer/customerComfirm").param("basics_id"));
    }

    @Test
    public void aNewCompanyGetsTwoInvestmentRows() throws Exception {
        // A new company's finance screen starts with one row. Row 0 takes the first choice in both
        // dialogs. rl_add in row 1 adds a second row, which takes the second and then the first
        // choice.
        final View add = addCustomer("华南新能源有限公司");
        click(add, "企业客户");
        click(add, "下一步");
        CommonActivity form = next(CommonActivity.class);
        waitFor(() -> form.findViewById(R.id.tv_finance).isShown());
        AppDriver.tap(form.findViewById(R.id.tv_finance));
        CommonActivity finance = next(CommonActivity.class);
        View root = finance.getWindow().getDecorView();
        AppDriver.tap(cell(root, 0, R.id.tv_first_subject));
        choose(0);
        AppDriver.tap(cell(root, 0, R.id.tv_two_subject));
        choose(0);
        AppDriver.tap(cell(root, 1, R.id.rl_add));
        AppDriver.tap(cell(root, 1, R.id.tv_first_subject));
        choose(1);
        AppDriver.tap(cell(root, 1, R.id.tv_two_subject));
        choose(0);
        click(root, "保存");
        assertTrue(finance.isFinishing());
        // The saved rows read A轮, 公司债 on the form, the same text as the seeded investment string
        // shows in the edit test.
        shadowOf(form).receiveResult(finance.getIntent(), shadowOf(finance).getResultCode(), shadowOf(finance).getResultIntent());
        assertEquals("A轮, 公司债", ((android.widget.TextView) form.findViewById(R.id.tv_finance)).getText().toString());
    }

    @Test
    public void aPersonalRecordSendsItsLandedDemand() throws Exception {
        // With local 10004 on c2, the follow-up form takes a demand title from a list, a number
        // and a note. Once marked 已落地 it saves them as demand_landing "1" and detail_record
        // "寻求合作伙伴|12|介绍三位客户".
        QuanRoutes.customers.get(1).put("local", "10004");
        CommonActivity form = recordForm("10004", "跟进");
        final View root = form.getWindow().getDecorView();
        waitFor(() -> findText(root, "电话") != null);
        click(root, "电话");
        click(root, "已落地");
        AppDriver.tap(root.findViewById(R.id.tv_demand_title));
        CommonActivity titles = next(CommonActivity.class);
        final View list = titles.getWindow().getDecorView();
        waitFor(() -> findText(list, "寻求合作伙伴") != null);
        click(list, "寻求合作伙伴");
        shadowOf(form).receiveResult(titles.getIntent(), shadowOf(titles).getResultCode(), shadowOf(titles).getResultIntent());
        ((android.widget.EditText) root.findViewById(R.id.et_numbers)).setText("12");
        ((android.widget.EditText) root.findViewById(R.id.detailTv)).setText("介绍三位客户");
        click(root, "保存");
        waitFor(() -> QuanRoutes.records.size() == 2);
        assertEquals("1", QuanRoutes.records.get(1).get("demand_landing").asText());
        assertEquals("寻求合作伙伴|12|介绍三位客户", QuanRoutes.records.get(1).get("detail_record").asText());
    }

    @Test
    public void aPersonalDemandSavedAgainAfterAFailureSendsItsDetailOnce() throws Exception {
        com.fasterxml.jackson.databind.node.ObjectNode chen = QuanRoutes.customers.get(1).put("local", "10004");
        final View form = recordForm("10004", "需求").getWindow().getDecorView();
        // The choosers fill from pageInit, so its reply must arrive and be handled before they are
        // tapped.
        waitFor(() -> server.last("ent/record/pageInit") != null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppDriver.tap(form.findViewById(R.id.rl_resource));
        choose(0);
        AppDriver.tap(form.findViewById(R.id.rl_coop_type));
        choose(0);
        ((android.widget.EditText) form.findViewById(R.id.detailTv)).setText("引荐两位客户");
        // the server refuses the first save
        QuanRoutes.customers.remove(chen);
        click(form, "保存");
        waitFor(() -> "客户不存在".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        QuanRoutes.customers.add(chen);
        click(form, "保存");
        press(form, "知道了");
        assertEquals("1|1|引荐两位客户", QuanRoutes.records.get(1).get("detail_data").asText());
    }

    @Test
    public void aDeletedOwnThemeLeavesTheThemeChooser() throws Exception {
        // Adds one user theme. The follow-up form's topic field opens the theme chooser, whose
        // edit screen deletes it by long press and 确定.
        QuanRoutes.userThemes.add(com.fasterxml.jackson.databind.node.JsonNodeFactory.instance.objectNode().put("id", "ut1").put("name", "股权质押"));
        final View quan = open().getWindow().getDecorView();
        waitFor(() -> findText(quan, "陈先生") != null);
        click(quan, "陈先生");
        next(QuanWebviewActivity.class).addRecord("{\"customerID\":\"c2\",\"local\":\"10002\"}");
        final View select = next(CommonActivity.class).getWindow().getDecorView();
        click(select, "跟进");
        click(select, "下一步");
        AppDriver.tap(next(CommonActivity.class).findViewById(R.id.rl_topic));
        CommonActivity themes = next(CommonActivity.class);
        final View root = themes.getWindow().getDecorView();
        waitFor(() -> findText(root, "股权质押") != null);
        AppDriver.tap(themes.findViewById(R.id.theme_edit));
        CommonActivity edit = next(CommonActivity.class);
        AppDriver.longPress(((android.widget.ListView) edit.findViewById(R.id.listView)).getChildAt(0));
        press(edit.getWindow().getDecorView(), "确定");
        waitFor(QuanRoutes.userThemes::isEmpty);
        edit.onBackPressed();
        // Back from the edit screen, its result is handed to the chooser, which must then stop
        // listing the deleted theme.
        shadowOf(themes).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitFor(() -> findText(root, "股权质押") == null);
    }
}
