/*
 * Drives the customer module under Robolectric: each test opens 客户系统 through AppDriver and moves
 * through list, filter, search, detail, label, visit and group screens by tapping views found by
 * their text. It then checks what is shown and what reached the StubServer, either as request
 * parameters from server.last or as ClientRoutes records read by list index. setUp restores that
 * data for each test, and settle keeps the test open until requests stop. Robolectric leaves a
 * finished screen's result undelivered, so returnResult hands it to the parent. nextScreen keeps a
 * controller so that a return to a screen can be replayed with pause and resume.
 */
package com.gx.tjyc.ui.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.gx.tjyc.AppDriver;
import com.gx.tjyc.R;
import com.gx.tjyc.base.CommonActivity;
import com.gx.tjyc.ui.album.AlbumFragment;
import com.gx.tjyc.ui.album.Resource;
import com.gx.tjyc.util.PaperStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import stubserver.ClientRoutes;
import stubserver.StubServer;

import static com.gx.tjyc.AppDriver.findText;
import static com.gx.tjyc.AppDriver.next;
import static com.gx.tjyc.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customers module (客户系统 on Home) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ClientModuleTest {
    /**
     * Started in setUp. Tests compare received.size() before and after an action, and read
     * server.last(route) for the newest request on a route and its parameters.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Tests assert on ClientRoutes customers, groups and visits by index and by size, so they
        // rely on this reset giving every test the same starting records.
        ClientRoutes.reset();
        // Drops the stored customer_save_date so that no value saved by an earlier test is read in
        // this one.
        PaperStore.delete("customer_save_date");
    }

    /**
     * Lets the calls that the test set off end (a saved label or note reloads every customer list,
     * which rewrites the cached list), and runs what the last taps left queued (ButterKnife
     * re-enables its clicks from there).
     */
    @After
    public void settle() throws Exception {
        // Loops until a whole 300 ms window passes with no new request. seen is the count at the
        // start of a window; if a reload arrives inside it, the counts differ and another window
        // starts.
        int seen;
        do {
            seen = server.received.size();
            final long until = System.currentTimeMillis() + 300;
            // The condition is on wall-clock time, so each window lasts until 300 ms have gone by.
            waitFor(() -> System.currentTimeMillis() > until);
        } while (seen != server.received.size());
    }

    /** Logs in, opens 客户系统 and waits for the customer list (a label row, then the customers). */
    private CommonActivity openClients() throws Exception {
        CommonActivity a = AppDriver.openModule(AppDriver.login(), "客户系统", CommonActivity.class);
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.rv_list);
        // Six rows are the label row plus the five customers the server returns. The filter tests
        // count down from this: one row left means only the label row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
        return a;
    }

    /** Taps the shown text, or the nearest of its parents that takes taps. */
    private static void click(Activity a, String text) {
        // Searches the whole window from its decor view, not only the fragment's content.
        click(a.getWindow().getDecorView(), text);
    }

    private static void click(View root, String text) {
        // The view found may be a TextView inside a row whose click listener sits on the row
        // itself, which is why the loop below climbs to the parents.
        View v = findText(root, text);
        // Fails with "no <text>" when nothing shows the text, instead of with a
        // NullPointerException in the climb.
        assertNotNull("no " + text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        // After the climb, v is the first ancestor that has a listener, or the topmost View (the
        // one whose parent is not a View) if none has one.
        AppDriver.tap(v);
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // screen has no view with that id.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The customer's detail screen, opened from the list. */
    private CommonActivity openDetail(String name) throws Exception {
        CommonActivity list = openClients();
        click(list, name);
        final CommonActivity detail = next(CommonActivity.class);
        // A non-empty tv_business marks the detail data as on screen. Tests then read it as "2/3",
        // along with the other fields, without waiting again.
        waitFor(() -> text(detail, R.id.tv_business).length() > 0);
        return detail;
    }

    /** The next screen the app starts, with its lifecycle, so that a return to it can be played. */
    private static ActivityController<CommonActivity> nextScreen() {
        // A one-element array lets the lambda keep the intent it polled, since a lambda cannot
        // assign a local variable.
        final Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the value kept is the one found
        // on the pass that ends the wait.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // Builds and sets up a fresh activity from that intent and returns its controller. Tests
        // later call pause().resume() on it to play a return from a child screen, which makes that
        // screen load again.
        return Robolectric.buildActivity(CommonActivity.class, started[0]).setup();
    }

    /** Hands the finished screen's result back to the screen that started it. */
    private static void returnResult(Activity parent, Activity child) {
        ShadowActivity c = shadowOf(child);
        // Checked first so that a result is never delivered before the child has finished and set
        // it.
        assertTrue(child.isFinishing());
        // The child's starting intent is what Robolectric uses to match the original
        // startActivityForResult, so the parent's onActivityResult gets the request code it asked
        // with.
        shadowOf(parent).receiveResult(child.getIntent(), c.getResultCode(), c.getResultIntent());
    }

    @Test
    public void listIsIndexedByPinyinAndTheDrawerFilterReloadsIt() throws Exception {
        CommonActivity a = openClients();
        // The list's load caches the distinct initials in order. Five customers give four letters,
        // so two of them share an initial.
        assertEquals(Arrays.asList("A", "L", "W", "Z"), PaperStore.load("customer_first_spell"));
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.rv_list);
        // Position 0 is the label row, so position 1 is the first customer, under header 1.
        assertEquals(1, ((ClientAdapter) list.getAdapter()).getHeaderId(1));
        assertNotNull(findText(list, "Alice Chen"));

        // The drawer has its own rv_list of filter options, separate from the customer list with
        // the same id; four options are expected.
        final RecyclerView filters = (RecyclerView) openFilter(a).findViewById(R.id.rv_list);
        waitFor(() -> filters.getAdapter() != null && filters.getAdapter().getItemCount() == 4);
        View first = filters.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("融资融券", ((TextView) first.findViewById(R.id.tv_filter)).getText().toString());
        AppDriver.tap(first);
        AppDriver.tap(a.findViewById(R.id.tv_ok));
        // Four rows are the label row plus the three customers that match.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // The first option, 融资融券, is sent as business=1.
        assertEquals("1", server.last("customer/querylist").param("business"));
        assertNull(findText(list, "王芳"));
    }

    @Test
    public void drawerFilterRefusesAPartialNumberAndEmptiesTheListWhenNothingMatches() throws Exception {
        CommonActivity a = openClients();
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.rv_list);
        View drawer = openFilter(a);
        EditText min = (EditText) drawer.findViewById(R.id.et_zichan_min);
        // A lone dot is not a number, so the drawer shows 输入有误，请重新输入 instead of applying the
        // filter.
        min.setText(".");
        AppDriver.tap(drawer.findViewById(R.id.tv_ok));
        waitFor(() -> "输入有误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        // A minimum that no customer's assets reach leaves nothing matching.
        min.setText("99999999");
        AppDriver.tap(drawer.findViewById(R.id.tv_ok));
        waitFor(() -> findText(list, "张伟") == null);
        assertEquals("99999999", server.last("customer/querylist").param("minZc"));
        // One row left is the label row alone, down from the six counted in openClients.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** Opens the filter drawer, as its frames are drawn, and returns it. */
    private static View openFilter(CommonActivity a) {
        click(a, "筛选");
        // The drawer slides in as the window's frames are drawn.
        View window = a.getWindow().getDecorView();
        // The bitmap takes the window's size. Bitmap.createBitmap throws if the window has not
        // been laid out and its width or height is 0.
        Bitmap frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // Fifty rounds of drawing one frame and advancing the main looper 20 ms play one second of
        // animation. The drawer has finished sliding before fl_draw is returned.
        for (int i = 0; i < 50; i++) {
            window.draw(new android.graphics.Canvas(frame));
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        return a.findViewById(R.id.fl_draw);
    }

    @Test
    public void searchFindsByNameAndOpensTheDetail() throws Exception {
        CommonActivity a = openClients();
        // rl_search opens a separate search screen; the list screen stays behind it.
        AppDriver.tap(a.findViewById(R.id.rl_search));
        CommonActivity search = next(CommonActivity.class);
        ((EditText) search.findViewById(R.id.search_input)).setText("李");
        final RecyclerView results = (RecyclerView) search.findViewById(R.id.rv_list);
        // Typing alone sets off the search, with no submit tapped, so the test waits for the
        // results.
        waitFor(() -> findText(results, "李娜") != null);
        assertNull(findText(results, "张伟"));
        click(results, "李娜");
        final CommonActivity detail = next(CommonActivity.class);
        // The detail's account field shows 100002 once the tapped result's detail is loaded.
        waitFor(() -> "100002".equals(text(detail, R.id.tv_account)));
    }

    @Test
    public void searchInSelectModeAddsToTheSelection() throws Exception {
        CommonActivity a = openClients();
        // 客户标签 opens the labels screen, whose 新建 leads to the customer select list used to build a
        // group.
        click(a, "客户标签");
        CommonActivity labels = next(CommonActivity.class);
        click(labels, "新建");
        final CommonActivity select = next(CommonActivity.class);
        // Five rows: the select list holds the five customers and no label row.
        waitFor(() -> ((RecyclerView) select.findViewById(R.id.rv_list)).getAdapter().getItemCount() == 5);
        // Tapping the select screen's search field opens a search screen in select mode rather
        // than filtering in place.
        AppDriver.tap(select.findViewById(R.id.search_input));
        CommonActivity search = next(CommonActivity.class);
        ((EditText) search.findViewById(R.id.search_input)).setText("高净值");
        final RecyclerView results = (RecyclerView) search.findViewById(R.id.rv_list);
        // The label text 高净值 finds two customers, the same count the labels screen shows as
        // 高净值(2).
        waitFor(() -> findText(results, "张伟") != null && findText(results, "李娜") != null);
        click(results, "张伟");
        // 确定 finishes the search screen with the picked customer as its result.
        click(search, "确定");
        returnResult(select, search);
        // The select screen's menu counts the customers added from search: one here.
        assertEquals("确定（1）", text(select, R.id.tv_menu));
    }

    @Test
    public void detailShowsCountsAndCallsTheCustomer() throws Exception {
        CommonActivity detail = openDetail("张伟");
        assertEquals("张伟", text(detail, R.id.tv_name));
        assertEquals("1250000.00", text(detail, R.id.tv_zongzichan));
        assertEquals("共2支", text(detail, R.id.tv_stock));
        assertEquals("2/3", text(detail, R.id.tv_business));
        assertEquals("共2支", text(detail, R.id.tv_product));
        // The detail screen stays alive while the product list is open, so its call button is
        // tapped next without going back.
        AppDriver.tap(detail.findViewById(R.id.ll_product));
        final CommonActivity products = next(CommonActivity.class);
        waitFor(() -> findText(products.getWindow().getDecorView(), "稳健增长一号私募") != null);
        AppDriver.tap(detail.findViewById(R.id.tv_call));
        // The dial intent is started from the detail itself, so it is read from the detail's
        // shadow. Its data is the customer's number as a tel: URI.
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals("tel:13800000001", call.getDataString());
    }

    @Test
    public void noteEditedOnTheBaseInfoTabIsSavedAndShown() throws Exception {
        CommonActivity detail = openDetail("李娜");
        // Base info has four tabs, and its header shows the name, note and customer id.
        AppDriver.tap(detail.findViewById(R.id.rl_client_baseinfo));
        final CommonActivity info = next(CommonActivity.class);
        assertEquals("李娜", text(info, R.id.tv_custname));
        assertEquals("偏好债券", text(info, R.id.tv_mark));
        TabLayout tabs = (TabLayout) info.findViewById(R.id.tl_tablayout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("100002", text(info, R.id.tv_custid));
        // The third tab loads its own page; the wait for 会流失 shows that tab's data has arrived.
        tabs.getTabAt(2).select();
        waitFor(() -> findText(info.getWindow().getDecorView(), "会流失") != null);
        tabs.getTabAt(0).select();
        AppDriver.tap(info.findViewById(R.id.ll_mark));
        CommonActivity note = next(CommonActivity.class);
        ((EditText) note.findViewById(R.id.et_note)).setText("只买国债");
        click(note, "确定");
        // isFinishing turns true once the note screen has finished itself after 确定. Its result is
        // then handed back so base info can show the new note.
        waitFor(note::isFinishing);
        returnResult(info, note);
        assertEquals("只买国债", text(info, R.id.tv_mark));
        // ClientRoutes.customers index 1 is the same customer, so the server record holds the new
        // note too.
        assertEquals("只买国债", ClientRoutes.customers.get(1).get("note").asText());
    }

    @Test
    public void labelPickedForACustomerIsSaved() throws Exception {
        CommonActivity detail = openDetail("王芳");
        AppDriver.tap(detail.findViewById(R.id.rl_client_baseinfo));
        CommonActivity info = next(CommonActivity.class);
        AppDriver.tap(info.findViewById(R.id.ll_label));
        final CommonActivity labels = next(CommonActivity.class);
        waitFor(() -> findText(labels.findViewById(R.id.fl_labels), "重点") != null);
        // Tapping an existing label in fl_labels picks it, and typing in label_edit adds a new
        // one.
        click(labels.findViewById(R.id.fl_labels), "重点");
        ((EditText) labels.findViewById(R.id.label_edit)).setText("长期");
        click(labels, "确定");
        waitFor(labels::isFinishing);
        returnResult(info, labels);
        // Picked and new labels are joined with a comma, the picked label first.
        assertEquals("重点,长期", text(info, R.id.tv_label));
        assertEquals("重点,长期", ClientRoutes.customers.get(2).get("tagname").asText());
        // The new label is also kept as a group: groups index 2 is named 长期.
        assertEquals("长期", ClientRoutes.groups.get(2).get("groupName").asText());
    }

    @Test
    public void assetsAndHoldingsShowTheCustomersPositions() throws Exception {
        CommonActivity detail = openDetail("张伟");
        AppDriver.tap(detail.findViewById(R.id.ll_zcxx));
        CommonActivity assets = next(CommonActivity.class);
        assertEquals("1250000.00", text(assets, R.id.tv_zzc));
        // ll_stock is tapped on the detail screen while the assets screen is still open; both
        // screens stay alive in the test.
        AppDriver.tap(detail.findViewById(R.id.ll_stock));
        final CommonActivity stocks = next(CommonActivity.class);
        waitFor(() -> findText(stocks.getWindow().getDecorView(), "平安银行000001") != null);
        assertNotNull(findText(stocks.getWindow().getDecorView(), "浦发银行600000"));
    }

    @Test
    public void businessCardPhotoIsUploadedAndSaved() throws Exception {
        CommonActivity detail = openDetail("李娜");
        AppDriver.tap(detail.findViewById(R.id.tv_client_card));
        final CommonActivity card = next(CommonActivity.class);
        waitFor(() -> card.findViewById(R.id.ll_upload).isShown());
        // ll_upload shows the photo choice, and picture starts the album for a result.
        AppDriver.tap(card.findViewById(R.id.ll_upload));
        AppDriver.tap(card.findViewById(R.id.picture));
        Intent album = shadowOf(card).getNextStartedActivityForResult().intent;
        // The album is AlbumFragment hosted in a CommonActivity, named by the FRAGMENT_NAME extra.
        assertEquals(AlbumFragment.class.getCanonicalName(), album.getStringExtra(CommonActivity.FRAGMENT_NAME));

        // A real JPEG is written to the cache dir because the app reads the file at the path it is
        // given; 60 by 40 pixels keeps it small.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Resource resource = new Resource();
        resource.setFilePath(picture.getPath());
        // Delivers the album's answer directly: RESULT_OK, with a Resource under select_result
        // pointing at that file.
        shadowOf(card).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("select_result", resource));
        // The picture shows at once, before the upload is answered.
        assertTrue(card.findViewById(R.id.iv_business_card).isShown());
        // The upload ends later, and the customer record's cardUri gains a files/ path once it
        // has.
        waitFor(() -> ClientRoutes.customers.get(1).get("cardUri").asText().contains("files/"));
    }

    @Test
    public void businessInfoShowsTheOpenedBusinessesUnderTheirTab() throws Exception {
        CommonActivity detail = openDetail("张伟");
        AppDriver.tap(detail.findViewById(R.id.ll_business));
        final CommonActivity business = next(CommonActivity.class);
        final ViewPager pager = (ViewPager) business.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null);
        // The tab is tapped by its title, 已开通业务, inside the stl_tab strip.
        AppDriver.tap(findText(business.findViewById(R.id.stl_tab), "已开通业务"));
        // The pager scrolls to the tab's page frame by frame, as the screen is drawn.
        final View screen = business.getWindow().getDecorView();
        // Each pass advances the main looper 50 ms and draws the screen so the scroll moves on.
        // The wait ends when the page in view lists 融资融券.
        waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            screen.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
            return shownPage(pager) != null && findText(shownPage(pager), "融资融券") != null;
        });
        // Only businesses listed under that tab count: 港股通 is shown there, and 创业板 is not.
        assertNotNull(findText(shownPage(pager), "港股通"));
        assertNull(findText(shownPage(pager), "创业板"));
    }

    /** The pager's page that is on screen. */
    private static View shownPage(ViewPager pager) {
        // Pages sit side by side, each at its own left offset, and the one whose left equals the
        // pager's scrollX is in view. For example, with pages 1080 px wide the second page's left
        // is 1080, and it is returned once scrollX reaches 1080.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        // Null while the pager rests between pages, which is why the wait above checks for null
        // before searching the page.
        return null;
    }

    @Test
    public void visitIsAddedThenDeleted() throws Exception {
        CommonActivity list = openClients();
        click(list, "王芳");
        // nextScreen rather than next, so that this test holds the detail's controller and can
        // pause and resume it later.
        ActivityController<CommonActivity> detailScreen = nextScreen();
        final CommonActivity detail = detailScreen.get();
        // The tv_record tap goes by the visit count, so the count request must come first. The
        // first tap opens the record form, and after the count changes, the second opens the list
        // of visits.
        waitFor(() -> server.last("customer/visit_count") != null);
        AppDriver.tap(detail.findViewById(R.id.tv_record));
        CommonActivity record = next(CommonActivity.class);
        ((TextView) record.findViewById(R.id.tv_title)).setText("首次拜访");
        ((EditText) record.findViewById(R.id.et_visit_content)).setText("介绍两融业务");
        // 拜访时间: the picker's hour and minute wheels turned to 09:30, then its OK.
        AppDriver.tap(record.findViewById(R.id.ll_time));
        // The time row opens an AlertDialog, which ShadowDialog.getLatestDialog returns once it is
        // shown.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(Resources.getSystem().getIdentifier("hour", "id", "android"))).setValue(9);
        ((NumberPicker) picker.findViewById(Resources.getSystem().getIdentifier("minute", "id", "android"))).setValue(30);
        // The hour and minute wheels are the platform's own NumberPickers, found by their android
        // ids. Setting 9 and 30 and pressing OK gives 09:30.
        AppDriver.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        AppDriver.tap(record.findViewById(R.id.btn_save));
        waitFor(record::isFinishing);
        // ClientRoutes held one visit before, so a size of two means the new visit was saved at
        // index 1.
        assertEquals(2, ClientRoutes.visits.size());
        // visitTime is epoch milliseconds, formatted in the default time zone, so the hour read
        // back is the one picked.
        assertEquals("09:30", new SimpleDateFormat("HH:mm").format(new Date(ClientRoutes.visits.get(1).get("visitTime").asLong())));
        assertEquals("100003", ClientRoutes.visits.get(1).get("custid").asText());

        // Counts the requests before the return, so the wait below only accepts a visit_count
        // request sent after it.
        final int before = server.received.size();
        // Pausing and resuming plays the return from the record screen, which makes the detail ask
        // for its visit count again.
        detailScreen.pause().resume();
        // The == compares request objects: the newest visit_count request must also be the newest
        // request of all.
        waitFor(() -> server.received.size() > before && server.last("customer/visit_count") == server.received.get(server.received.size() - 1));
        // The new count routes the tap to the list of visits once its answer is in.
        final long answered = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > answered);
        // With a visit now counted, the same tap opens the visit list instead of the form.
        AppDriver.tap(detail.findViewById(R.id.tv_record));
        final CommonActivity tracing = next(CommonActivity.class);
        waitFor(() -> findText(tracing.findViewById(R.id.rv_activityList), "首次拜访") != null);
        click(tracing.findViewById(R.id.rv_activityList), "首次拜访");
        CommonActivity edit = next(CommonActivity.class);
        assertEquals("介绍两融业务", text(edit, R.id.et_visit_content));
        // 删除 removes the opened visit, which takes ClientRoutes.visits back to the one it started
        // with.
        click(edit, "删除");
        waitFor(edit::isFinishing);
        assertEquals(1, ClientRoutes.visits.size());
    }

    @Test
    public void activityOpensItsTicket() throws Exception {
        CommonActivity detail = openDetail("张伟");
        AppDriver.tap(detail.findViewById(R.id.tv_activities));
        final CommonActivity activities = next(CommonActivity.class);
        waitFor(() -> findText(activities.getWindow().getDecorView(), "投资策略会") != null);
        click(activities, "投资策略会");
        final CommonActivity ticket = next(CommonActivity.class);
        waitFor(() -> findText(ticket.getWindow().getDecorView(), "票券码：T0001") != null);
    }

    @Test
    public void groupIsCreatedFromSelectedCustomersThenDeleted() throws Exception {
        CommonActivity a = openClients();
        click(a, "客户标签");
        // nextScreen again, so the labels screen can be resumed after the group is saved.
        final ActivityController<CommonActivity> labels = nextScreen();
        // Each label shows its customer count in brackets, e.g. 高净值(2) for two customers.
        waitFor(() -> findText(labels.get().getWindow().getDecorView(), "高净值(2)") != null);
        click(labels.get(), "新建");
        final CommonActivity select = next(CommonActivity.class);
        final RecyclerView list = (RecyclerView) select.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        click(select, "王芳");
        click(select, "赵强");
        // The menu counts the picks: two taps give 确定（2）.
        assertEquals("确定（2）", text(select, R.id.tv_menu));
        // Tapping the menu opens the name editor for the new group.
        AppDriver.tap(select.findViewById(R.id.tv_menu));
        CommonActivity edit = next(CommonActivity.class);
        ((EditText) edit.findViewById(R.id.et_edit)).setText("新客户");
        click(edit, "保存");
        waitFor(edit::isFinishing);
        // customers index 4 is one of the picked customers, and saving tags it with the new
        // group's name.
        assertEquals("新客户", ClientRoutes.customers.get(4).get("tagname").asText());

        // Resuming reloads the labels screen, so the new group appears with its two members.
        labels.pause().resume();
        waitFor(() -> findText(labels.get().getWindow().getDecorView(), "新客户(2)") != null);
        click(labels.get(), "新客户(2)");
        final CommonActivity open = next(CommonActivity.class);
        // At least two rows, since both picked customers belong to the group.
        waitFor(() -> ((RecyclerView) open.findViewById(R.id.rv_list)).getAdapter().getItemCount() >= 2);
        AppDriver.tap(open.findViewById(R.id.tv_delete_btn));
        // positive is the confirm button of the delete prompt.
        AppDriver.tap(open.findViewById(R.id.positive));
        waitFor(open::isFinishing);
        // Deleting the group clears the tag and leaves an empty tagname.
        assertEquals("", ClientRoutes.customers.get(4).get("tagname").asText());
    }

    @Test
    public void selectListRebuildsItsLetterIndexOnReload() throws Exception {
        CommonActivity a = openClients();
        click(a, "客户标签");
        CommonActivity labels = next(CommonActivity.class);
        click(labels, "新建");
        final CommonActivity select = next(CommonActivity.class);
        final RecyclerView list = (RecyclerView) select.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        // The server loses the customer under A, so every other letter moves up one row.
        ClientRoutes.customers.remove(3);
        // The select list's fragment is the first in the activity's fragment manager. Calling
        // onLoadStart(Refresh) on it reloads the list with no pull gesture.
        ClientSelectFragment f = (ClientSelectFragment) select.getSupportFragmentManager().getFragments().get(0);
        f.onLoadStart(com.gx.tjyc.api.LoadType.Refresh);
        // The cached letters change size only once the reload has been answered, so this wait ends
        // after the list is rebuilt.
        waitFor(() -> ((java.util.List<?>) PaperStore.load("customer_first_spell")).size() != 4);
        // Five customers less the removed one leave four rows.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("L", "W", "Z"), PaperStore.load("customer_first_spell"));
        // The map gives the first row of each letter: with A's customer gone, L starts at row 0
        // and Z at row 2.
        java.util.Map<String, Integer> index = PaperStore.load("customer_first_spell_map");
        assertEquals(Integer.valueOf(0), index.get("L"));
        assertEquals(Integer.valueOf(2), index.get("Z"));
    }
}
