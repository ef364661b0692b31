/*
 * Drives the VPN login screen under Robolectric. submit fills the VPN password and token fields,
 * then taps login, and each test waits on what the screen shows. The first test reaches the screen
 * from a Home module after the app login. It checks that a correct pair finishes the screen with
 * RESULT_OK and a logged-in VPN manager, then hands that result back to MainActivity so the module
 * opens. It ends by logging out and waiting for VpnRoutes.open to empty, so later tests start with
 * no open route. The second test checks that a wrong token keeps the screen open with an error.
 */
package com.gx.tjyc.ui.login;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gx.garsadex.GarsadexVpnManager;
import com.gx.tjyc.AppDriver;
import com.gx.tjyc.R;
import com.gx.tjyc.base.CommonActivity;
import com.gx.tjyc.ui.MainActivity;
import com.gx.tjyc.ui.salary.SalaryListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.VpnRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginVpnActivityTest {

    /**
     * Both fields are set before the tap, so the login reads both values. The same activity is
     * returned so the call can feed straight into the finder calls.
     */
    private static LoginVpnActivity submit(LoginVpnActivity vpn, String password, String token) {
        ((EditText) vpn.findViewById(R.id.et_vpn_password)).setText(password);
        ((EditText) vpn.findViewById(R.id.et_token)).setText(token);
        AppDriver.tap(vpn.findViewById(R.id.btn_login));
        return vpn;
    }

    @Test
    public void aModuleBehindTheVpnOpensAfterTheVpnLogin() throws Exception {
        MainActivity main = AppDriver.login();
        AppDriver.tapModule(main, "运筹财务平台系统");
        LoginVpnActivity vpn = submit(AppDriver.next(LoginVpnActivity.class), "vpn123", "888888");
        TextView error = (TextView) vpn.findViewById(R.id.tv_error_msg);
        // Either outcome ends the wait: finishing means success, and a visible error means
        // failure. The assertion after it tells which one happened.
        AppDriver.waitFor(() -> vpn.isFinishing() || error.getVisibility() == View.VISIBLE);
        // An empty error text shows the wait ended because the screen finished, not because of an
        // error.
        assertEquals("", error.getText().toString());
        ShadowActivity shadowVpn = shadowOf(vpn);
        assertEquals(Activity.RESULT_OK, shadowVpn.getResultCode());
        assertTrue(GarsadexVpnManager.getInstance().isLoggedIn());

        // Robolectric does not deliver the result on its own, so it is passed to MainActivity by
        // hand, with the VPN screen's own intent as the request it answers.
        shadowOf(main).receiveResult(vpn.getIntent(), Activity.RESULT_OK, null);
        CommonActivity module = AppDriver.next(CommonActivity.class);
        AppDriver.waitFor(() -> module.getSupportFragmentManager().getFragments().size() > 0);
        assertTrue(module.getSupportFragmentManager().getFragments().get(0) instanceof SalaryListFragment);

        GarsadexVpnManager.getInstance().logout();
        assertFalse(GarsadexVpnManager.getInstance().isLoggedIn());
        // Waiting here until every opened route is closed keeps the logout from leaking into the
        // next test.
        AppDriver.waitFor(VpnRoutes.open::isEmpty);
    }

    @Test
    public void aWrongTokenShowsTheErrorAndStays() throws Exception {
        AppDriver.login();
        // This test builds the screen directly rather than through a module tap, but the app login
        // still runs first.
        LoginVpnActivity vpn = submit(Robolectric.buildActivity(LoginVpnActivity.class).setup().get(), "vpn123", "000000");
        TextView error = (TextView) vpn.findViewById(R.id.tv_error_msg);
        AppDriver.waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("动态口令错误", error.getText().toString());
        assertFalse(vpn.isFinishing());
        assertFalse(GarsadexVpnManager.getInstance().isLoggedIn());
    }
}
