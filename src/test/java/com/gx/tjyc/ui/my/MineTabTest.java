/*
 * Drives MainActivity's 我的 tab end to end under Robolectric against a StubServer started once for
 * the class. Each test logs in through AppDriver, opens the tab, then taps through the profile,
 * picture, FAQ, version, about and logout screens. Results are checked three ways: on screen, in
 * the cached user held by App, and on the server, either by fetching the user again with a
 * blocking RxJava call or by reading the requests the server logged. Background work reaches the
 * UI through the main looper, so steps are followed by idle() or waitFor before views are read.
 */
package com.gx.tjyc.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.TextUtils;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gx.tjyc.App;
import com.gx.tjyc.AppDriver;
import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.base.CommonActivity;
import com.gx.tjyc.ui.MainActivity;
import com.gx.tjyc.ui.album.AlbumFragment;
import com.gx.tjyc.ui.album.Resource;
import com.gx.tjyc.ui.login.LoginNepActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The 我的 tab of MainActivity and the screens it opens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /**
     * One server serves every test in the class, and its request log (received, last) keeps
     * growing across tests; that is why the WeChat test counts only requests made after a
     * snapshot.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Test
    public void profileTabShowsTheUserAndThreeCards() throws Exception {
        MainActivity main = openTab();
        assertEquals("张三", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("财富管理部", ((TextView) main.findViewById(R.id.tv_user_detp1)).getText().toString());
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tl_my_tablayout);
        assertEquals(3, tabs.getTabCount());
        // Selecting card 3 (index 2) through the TabLayout must move the pager to the same index,
        // so the phone number read next comes from the third page.
        tabs.getTabAt(2).select();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.vp_my_viewpager)).getCurrentItem());
        assertEquals("13800000001", ((TextView) main.findViewById(R.id.tv_telephone)).getText().toString());
    }

    @Test
    public void nicknameEditIsSavedOnTheServerAndInTheProfile() throws Exception {
        MainActivity main = openTab();
        AppDriver.tap(main.findViewById(R.id.img_user_image));
        // The profile screen comes up as a CommonActivity, and its nickname must match the
        // logged-in user's cached profile.
        final Activity info = next(main);
        assertEquals(App.getUserInfo().getBase().getNickname(), ((TextView) info.findViewById(R.id.tv_nickname)).getText().toString());

        AppDriver.tap(info.findViewById(R.id.rl_nickname));
        // Tapping the nickname row shows an input box through the main looper; idling first lets
        // it appear before its edit box and button are looked up under the screen's decor view.
        idle();
        EditText input = (EditText) info.getWindow().getDecorView().findViewById(R.id.et_text);
        input.setText("阿明");
        AppDriver.tap(info.getWindow().getDecorView().findViewById(R.id.positive));
        // Saving is an asynchronous round trip, so the test waits for the label to change before
        // it checks App's cached profile and then a fresh fetchUserInfo, blocking on the first
        // emitted item.
        waitFor(() -> "阿明".contentEquals(((TextView) info.findViewById(R.id.tv_nickname)).getText()));
        assertEquals("阿明", App.getUserInfo().getBase().getNickname());
        assertEquals("阿明", ApiFactory.createMyApi().fetchUserInfo().toBlocking().first().getData().getBase().getNickname());
    }

    @Test
    public void avatarFromTheAlbumIsUploadedAndSaved() throws Exception {
        MainActivity main = openTab();
        AppDriver.tap(main.findViewById(R.id.img_user_image));
        Activity info = next(main);
        AppDriver.tap(info.findViewById(R.id.rl_img_head));
        Activity preview = next(info);
        // The menu item on the picture preview opens the album. The started intent is taken from
        // the preview's shadow and must name AlbumFragment as the fragment for CommonActivity to
        // host.
        AppDriver.tap(preview.getWindow().getDecorView().findViewById(R.id.tv_menu));
        Intent album = shadowOf(preview).getNextStartedActivity();
        assertEquals(AlbumFragment.class.getCanonicalName(), album.getStringExtra(CommonActivity.FRAGMENT_NAME));

        pickPicture(preview, album);
        // Both halves must have happened: a save_head_image request was logged and App's cached
        // user has a non-empty head image URL. The server's copy must then equal that URL.
        waitFor(() -> server.last("user/save_head_image") != null && !TextUtils.isEmpty(App.getUserInfo().getBase().getHeadimgurl()));
        assertEquals(App.getUserInfo().getBase().getHeadimgurl(),
                ApiFactory.createMyApi().fetchUserInfo().toBlocking().first().getData().getBase().getHeadimgurl());
    }

    @Test
    public void wechatCodeFromTheAlbumIsUploadedAndSaved() throws Exception {
        MainActivity main = openTab();
        // The third card's tab; the pager scrolls to it as frames are drawn.
        AppDriver.tap(((ViewGroup) ((TabLayout) main.findViewById(R.id.tl_my_tablayout)).getChildAt(0)).getChildAt(2));
        // A 1x1 canvas is enough to make the decor view run a draw pass. Each pass plus a 16 ms
        // looper step advances the pager's scroll, and the wait ends when the pager sits on page
        // 3, where scrollX is twice the page width (for a width of 480, that is 960).
        final Canvas frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        final View pager = main.findViewById(R.id.vp_my_viewpager);
        waitFor(() -> {
            main.getWindow().getDecorView().draw(frame);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return pager.getScrollX() == 2 * pager.getWidth();
        });
        AppDriver.tap(main.findViewById(R.id.iv_wechat));
        // On this card the WeChat picture opens the album straight from MainActivity, so the next
        // started intent is read from main's shadow.
        Intent album = shadowOf(main).getNextStartedActivity();
        assertEquals(AlbumFragment.class.getCanonicalName(), album.getStringExtra(CommonActivity.FRAGMENT_NAME));

        // Snapshot of the log size, so sentSince counts only the requests made by this pick and
        // not those from earlier tests on the shared server.
        int before = server.received.size();
        pickPicture(main, album);
        waitFor(() -> !TextUtils.isEmpty(App.getUserInfo().getWechat().getWechatImgUrl()));
        // the picture is uploaded once
        Thread.sleep(500);
        // The sleep gives any duplicate upload time to reach the server, and idling runs whatever
        // it posted back, before the count is taken.
        idle();
        assertEquals(1, sentSince(before, "file/upload_image"));
        assertEquals(App.getUserInfo().getWechat().getWechatImgUrl(),
                ApiFactory.createMyApi().fetchUserInfo().toBlocking().first().getData().getWechat().getWechatImgUrl());
    }

    /**
     * Counts the requests logged from index from onward whose path ends with the given suffix; for
     * example, from 5 with 7 entries checks entries 5 and 6. The server's monitor is held while
     * the subList view is streamed, because such a view fails if the backing list changes
     * structurally while it is read.
     */
    private static long sentSince(int from, String path) {
        synchronized (server) {
            return server.received.subList(from, server.received.size()).stream().filter(r -> r.path.endsWith(path)).count();
        }
    }

    /** The album hands one picture back to the screen that opened it. */
    private static void pickPicture(Activity host, Intent album) throws Exception {
        // A real 40x40 JPEG is written to the app's cache dir so the upload reads an actual file.
        // The Resource carries its path and byte length and is delivered under select_result as an
        // OK result for the album intent, in the form the host's onActivityResult receives it.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Resource resource = new Resource();
        resource.setFilePath(picture.getPath());
        resource.setmSize(picture.length());
        shadowOf(host).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("select_result", resource));
    }

    @Test
    public void faqLoadsTheNextPageOnMoreAndSearches() throws Exception {
        // The first load must show 10 questions and must have asked for page 1.
        Activity faq = openSetting(R.id.rl_faq);
        final RecyclerView list = (RecyclerView) faq.findViewById(R.id.rv_common_problem);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("1", server.last("issue/list").param("page"));

        // the load-more callback asks for page 2, not page 1 again
        CommonProblemFragment fragment = (CommonProblemFragment) ((CommonActivity) faq).getSupportFragmentManager()
                .getFragments().get(0);
        // loadMore is called directly rather than through a scroll. The list grows from 10 to 12,
        // so page 2 adds two items.
        fragment.loadMore();
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("2", server.last("issue/list").param("page"));

        ((EditText) faq.findViewById(R.id.et_search_input)).setText("密码");
        // Typing into the search box alone starts issue/search, and the list is replaced by its 2
        // hits rather than extended.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("密码", server.last("issue/search").param("keyword"));
        // the hits can't be pulled away for the first page
        assertFalse(faq.findViewById(R.id.refresh_layout).isEnabled());
    }

    @Test
    public void versionUpdateOffersTheServersVersionAndListsTheLog() throws Exception {
        Activity update = openSetting(R.id.rl_update);
        final TextView newest = (TextView) update.findViewById(R.id.tv_version_name_new);
        waitFor(() -> newest.getText().length() > 0);
        String sent = server.last("version/update").param("version");
        // The expected text depends on the version the app reports. If it sends 2.6.0, the
        // server's 2.6.0 is no update and 无最新版本 shows; any other version shows 2.6.0 as newer.
        assertEquals("2.6.0".equals(sent) ? "无最新版本" : "2.6.0", newest.getText().toString());

        AppDriver.tap(update.findViewById(R.id.rl_version_log));
        Activity log = next(update);
        final RecyclerView list = (RecyclerView) log.findViewById(R.id.rv_log_list);
        // The version log must list three entries from the server.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        Activity about = openSetting(R.id.rl_about);
        final TextView version = (TextView) about.findViewById(R.id.tv_version);
        waitFor(() -> "版本：2.6.0".contentEquals(version.getText()));
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() throws Exception {
        // Row 0 keeps the test on the settings screen, where the logout row is.
        final Activity settings = openSetting(0);
        AppDriver.tap(settings.findViewById(R.id.rl_logout));
        idle();
        // The logout confirmation is idled into view, and its positive button is found under the
        // settings window's decor view.
        AppDriver.tap(settings.getWindow().getDecorView().findViewById(R.id.positive));
        // Once settings finishes, the logout request must have been logged and App must hold
        // neither a token nor a user; the next started screen must be LoginNepActivity.
        waitFor(() -> settings.isFinishing());
        assertNotNull(server.last("login/client_logout"));
        assertNull(App.getToken());
        assertNull(App.getUserInfo());
        AppDriver.next(LoginNepActivity.class);
    }

    /** Logs in and taps the 我的 tab. */
    private static MainActivity openTab() throws Exception {
        // AppDriver.login returns the MainActivity. Idling after the tab tap lets the tab's
        // content show before tests read its views.
        MainActivity main = AppDriver.login();
        AppDriver.tap(main.findViewById(R.id.tv_tab_my));
        idle();
        return main;
    }

    /** Opens the settings page from the tab's gear, then the row given (0: stay on settings). */
    private static Activity openSetting(int row) throws Exception {
        MainActivity main = openTab();
        AppDriver.tap(main.findViewById(R.id.iv_setting));
        Activity settings = next(main);
        // 0 is the sentinel for staying on settings; any other value is used as the view id of the
        // row to tap.
        if (row == 0) return settings;
        AppDriver.tap(settings.findViewById(row));
        return next(settings);
    }

    /** Opens the screen that the app started, as the system would. */
    private static Activity next(Activity from) {
        // Every screen reached through these helpers is a CommonActivity hosting a fragment, so
        // AppDriver.next looks it up by that class.
        return AppDriver.next(CommonActivity.class);
    }

    private static void idle() {
        // Runs the tasks already queued on Robolectric's main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(Callable<Boolean> condition) {
        AppDriver.waitFor(condition);
    }
}
