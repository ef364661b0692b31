package com.gx.tjyc.ui.quanceng;

import android.view.View;

import com.gx.tjyc.AppDriver;
import com.gx.tjyc.R;
import com.gx.tjyc.base.CommonActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.QuanRoutes;
import stubserver.StubServer;

import static com.gx.tjyc.AppDriver.findText;
import static com.gx.tjyc.AppDriver.next;
import static com.gx.tjyc.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Circles (圈层 on Home) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class QuanModuleTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        QuanRoutes.reset();
    }

    private static void click(View root, String text) {
        View v = findText(root, text);
        if (v == null) throw new AssertionError("no " + text + " in\n" + AppDriver.texts(root));
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    /** TEMPORARY until Home starts: logs in against the stand-in and opens the module as Home does. */
    static CommonActivity open(Class<?> fragment) throws Exception {
        StringBuilder md5 = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest("123456".getBytes("UTF-8"))) md5.append(String.format("%02x", b & 0xff));
        get("login/client_login?user=zhangsan&password=" + md5, null);
        com.gx.tjyc.App.setToken("tk-zhangsan");
        com.fasterxml.jackson.databind.ObjectMapper m = new com.fasterxml.jackson.databind.ObjectMapper().configure(com.fasterxml.jackson.databind.DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        com.gx.tjyc.App.setUserInfo(m.treeToValue(m.readTree(get("a/yc/user/info", "tk-zhangsan")).get("data"), com.gx.tjyc.ui.my.bean.UserInfo.class));
        android.content.Intent i = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), CommonActivity.class);
        i.putExtra(CommonActivity.FRAGMENT_NAME, fragment.getCanonicalName());
        return org.robolectric.Robolectric.buildActivity(CommonActivity.class, i).setup().get();
    }

    static java.io.InputStream get(String path, String token) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(com.gx.tjyc.Constants.server + path).openConnection();
        if (token != null) c.setRequestProperty("token", token);
        return c.getInputStream();
    }

    @Test
    public void circlesTabListsCustomersAndBoardTabListsBoards() throws Exception {
        CommonActivity a = open(QuanFragment.class);
        final View root = a.getWindow().getDecorView();
        waitFor(() -> findText(root, "深圳华信科技有限公司") != null);
        click(root, "看板");
        waitFor(() -> findText(root, "新能源企业寻求股权融资") != null);
    }

    /** The board of that title, opened from the 看板 tab. */
    private CommonActivity openBoard(String title) throws Exception {
        final View list = open(QuanFragment.class).getWindow().getDecorView();
        click(list, "看板");
        waitFor(() -> findText(list, title) != null);
        click(list, title);
        return next(CommonActivity.class);
    }

    private static com.fasterxml.jackson.databind.node.ObjectNode board(String id) {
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
}
