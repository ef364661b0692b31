package com.gx.tjyc.ui.webview;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.gx.tjyc.R;
import com.gx.tjyc.base.CommonActivity;
import com.gx.tjyc.base.FragmentNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.gx.tjyc.AppDriver.findText;
import static com.gx.tjyc.AppDriver.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Web pages as the app's screens open them: with a title, or without a header as Home's web modules. */
@RunWith(RobolectricTestRunner.class)
public class WebviewFragmentTest {

    private static CommonActivity open(Bundle args) {
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        FragmentNavigator.startFragmentWithArgs(opener, WebviewFragment.class, args);
        return next(CommonActivity.class);
    }

    private static Toolbar shownToolbar(View view) {
        if (view instanceof Toolbar && view.isShown()) return (Toolbar) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Toolbar found = shownToolbar(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void loadsTheUrlUnderItsTitle() {
        Bundle args = new Bundle();
        args.putString("title", "隐私声明");
        args.putString("url", "http://127.0.0.1:18686/page/privacy.html");
        CommonActivity page = open(args);
        assertEquals("http://127.0.0.1:18686/page/privacy.html",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        assertNotNull(findText(page.getWindow().getDecorView(), "隐私声明"));
    }

    @Test
    public void homeModuleHidesTheHeader() {
        Bundle args = new Bundle();
        args.putString("url", "http://127.0.0.1:18686/page/data.html");
        args.putBoolean("hide_header", true);
        CommonActivity page = open(args);
        assertNull(shownToolbar(page.getWindow().getDecorView()));
        assertEquals("http://127.0.0.1:18686/page/data.html",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
