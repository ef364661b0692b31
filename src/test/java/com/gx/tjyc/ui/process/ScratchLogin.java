package com.gx.tjyc.ui.process;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.gx.tjyc.App;
import com.gx.tjyc.ui.my.bean.UserInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** TEMPORARY (process developer): logs in against the stand-in until the start is in the build. */
public class ScratchLogin {
    public static void login() throws Exception {
        StubServer.start();
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest("123456".getBytes("UTF-8"))) md5.append(String.format("%02x", b & 0xff));
        get("login/client_login?user=zhangsan&password=" + md5, null);
        App.setToken("tk-zhangsan");
        ObjectMapper m = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        App.setUserInfo(m.treeToValue(m.readTree(get("a/yc/user/info", "tk-zhangsan")).get("data"), UserInfo.class));
    }

    static InputStream get(String path, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("tjyc.server", "http://127.0.0.1:18686/") + path).openConnection();
        if (token != null) c.setRequestProperty("token", token);
        return c.getInputStream();
    }

    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T next(Class<T> type) {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        if (!started[0].getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + started[0].getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    public static TextView findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
