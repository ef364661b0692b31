/*
 * Opens WebviewFragment in two ways and checks what it shows: directly with a title and URL, and
 * through Home's 数据平台 module with no header. For the module, the test also fetches the loaded URL
 * itself to check that the server answers it with the expected HTML.
 */
package com.gx.tjyc.ui.webview;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.gx.tjyc.AppDriver;
import com.gx.tjyc.R;
import com.gx.tjyc.base.CommonActivity;
import com.gx.tjyc.base.FragmentNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import stubserver.StubServer;

import static com.gx.tjyc.AppDriver.findText;
import static com.gx.tjyc.AppDriver.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Web pages as the app's screens open them: with a title, or without a header as Home's web modules (the stand-in's pages). */
@RunWith(RobolectricTestRunner.class)
public class WebviewFragmentTest {

    /**
     * A bare Activity serves as the caller, and FragmentNavigator starts a CommonActivity that
     * hosts the fragment with these arguments.
     */
    private static CommonActivity open(Bundle args) {
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        FragmentNavigator.startFragmentWithArgs(opener, WebviewFragment.class, args);
        return next(CommonActivity.class);
    }

    /**
     * Depth-first search that returns the first Toolbar that is shown, or null when none is shown.
     */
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
        args.putString("url", StubServer.url("page/privacy.html"));
        CommonActivity page = open(args);
        assertEquals(StubServer.url("page/privacy.html"),
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // The title appears on screen, in the header.
        assertNotNull(findText(page.getWindow().getDecorView(), "隐私声明"));
    }

    @Test
    public void dataPlatformFromHomeShowsTheServersPageWithoutAHeader() throws Exception {
        CommonActivity page = AppDriver.openModule(AppDriver.login(), "数据平台", CommonActivity.class);
        // Home's web modules open without a shown toolbar.
        assertNull(shownToolbar(page.getWindow().getDecorView()));
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(System.getProperty("tjyc.server", "http://127.0.0.1:18686/")));
        // The page is fetched directly, since the WebView's shadow never loads it.
        HttpURLConnection served = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, served.getResponseCode());
        assertEquals("text/html; charset=utf-8", served.getContentType());
        // The \A delimiter makes next() return the whole body as one token.
        try (Scanner body = new Scanner(served.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            assertTrue(body.next().contains("<h1>数据平台</h1>"));
        }
    }
}
