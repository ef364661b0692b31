/*
 * Launches the login screen and, when the tjyc.user property is set, logs in with it and
 * tjyc.password. It then records whichever screen is current: a PNG drawn from its decor view, and
 * a text file with the activity's simple name, every shown text and the latest toast. Both files
 * go to the tjyc.out directory, which defaults to out.
 */
package com.gx.tjyc;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The start (README): launches the launcher activity in Robolectric with the stand-in server and,
 * given -Dtjyc.user and -Dtjyc.password, logs in; writes what the screen shows to out/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "+w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity screen = AppDriver.launch();
        String user = System.getProperty("tjyc.user");
        if (user != null) {
            // The password defaults to an empty string when only the user is given.
            AppDriver.submitLogin((com.gx.tjyc.ui.login.LoginNepActivity) screen, user, System.getProperty("tjyc.password", ""));
            try {
                // next fails if no activity starts within 15 s or if another class starts; the
                // catch keeps the login screen as the one written.
                screen = AppDriver.next(com.gx.tjyc.ui.MainActivity.class);
            } catch (AssertionError stayed) {
                // a refused login stays on the login screen
            }
        }
        // The condition is true at once, so only waitFor's final idle runs, letting pending
        // main-looper work finish before drawing.
        AppDriver.waitFor(() -> true);
        write(screen);
    }

    static void write(Activity screen) throws Exception {
        File out = new File(System.getProperty("tjyc.out", "out"));
        out.mkdirs();
        View root = screen.getWindow().getDecorView();
        // The qualifiers give a 360x640 dp screen at xhdpi (2x), so a full-screen decor view is
        // 720x1280 px, and the bitmap takes that size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(out, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        // Null when no toast was shown; in that case no toast line is added.
        String toast = ShadowToast.getTextOfLatestToast();
        String text = screen.getClass().getSimpleName() + "\n" + AppDriver.texts(root)
                + (toast == null ? "" : "toast: " + toast + "\n");
        Files.write(new File(out, "screen.txt").toPath(), text.getBytes(StandardCharsets.UTF_8));
        System.out.print(text);
    }
}
