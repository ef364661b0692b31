package com.gx.tjyc;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.gx.tjyc.base.CommonActivity;
import com.gx.tjyc.ui.login.LoginNepActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** SCRATCH (mktprod): opens a module's entry screen after logging in, bypassing Home. Delete before landing. */
public final class MkScratch {
    public static CommonActivity open(String module, Class<? extends Fragment> entry) throws Exception {
        if (!Boolean.getBoolean("mk.scratch")) return AppDriver.openModule(AppDriver.login(), module, CommonActivity.class);
        LoginNepActivity login = AppDriver.launch();
        AppDriver.submitLogin(login, AppDriver.USER, AppDriver.PASSWORD);
        AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class);
        i.putExtra(CommonActivity.FRAGMENT_NAME, entry.getCanonicalName());
        return Robolectric.buildActivity(CommonActivity.class, i).setup().get();
    }
}
