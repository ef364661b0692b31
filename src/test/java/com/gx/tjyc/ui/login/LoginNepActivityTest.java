/*
 * Checks login through AppDriver against the StubServer. A good login reaches the Home grid with
 * its modules and unread badge, an empty account or a wrong password keeps the login screen, and
 * an expired session turns a module tap back to it.
 */
package com.gx.tjyc.ui.login;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.gx.tjyc.AppDriver;
import com.gx.tjyc.R;
import com.gx.tjyc.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.LoginRoutes;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginNepActivityTest {

    @Test
    public void loginLandsOnTheHomeGridOfTheGrantedModules() throws Exception {
        MainActivity main = AppDriver.login();
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.rcv_module_list);
        AppDriver.waitFor(() -> grid.getChildCount() > 0);
        // The grid shows one cell per granted module, eleven for the test user.
        assertEquals(11, grid.getAdapter().getItemCount());
        assertNotNull(AppDriver.findText(grid, "客户系统"));
        assertNotNull(AppDriver.findText(grid, "审核流程"));
        // the 消息 tab's badge shows the unread count before the tab is opened
        TextView badge = (TextView) main.findViewById(R.id.tv_msg_count);
        AppDriver.waitFor(badge::isShown);
        assertEquals("9", badge.getText().toString());
    }

    @Test
    public void anEmptyUserNameSendsNothing() throws Exception {
        LoginNepActivity login = AppDriver.launch();
        // Counts the requests before submit, so the count being unchanged after it shows the empty
        // account sent nothing.
        int sent = StubServer.start().received.size();
        AppDriver.submitLogin(login, "", AppDriver.PASSWORD);
        AppDriver.waitFor(() -> true);
        // The account check shows 请输入账号 as a toast on the screen, without a request.
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, StubServer.start().received.size());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStays() throws Exception {
        LoginNepActivity login = AppDriver.launch();
        AppDriver.submitLogin(login, AppDriver.USER, "wrong");
        // Waits for both the login answer and a toast, since the toast comes after the answer.
        AppDriver.waitFor(() -> StubServer.start().last("login/client_login") != null && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // No screen was started, so the user stays on the login screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anExpiredSessionLeadsBackToTheLoginScreen() throws Exception {
        MainActivity main = AppDriver.login();
        LoginRoutes.expireSessions();
        AppDriver.tapModule(main, "客户系统");
        Intent[] back = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so this poll goes through every
        // started screen and keeps the first one for LoginNepActivity.
        AppDriver.waitFor(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent().getClassName().equals(LoginNepActivity.class.getName())) back[0] = i;
            return back[0] != null;
        });
        // The expiry message comes as a toast alongside the return to login.
        assertEquals("登录过期，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
