/*
 * Opens PhotoViewActivity with a bundle of extras and serves real JPEG bytes from StubServer
 * through SharedRoutes.files, so the viewer loads pictures over HTTP. openViewer is public and
 * static, so other test classes can call it for the same setup. The tests here check three things:
 * each page drops its progress view once loaded, info lines and visibility follow the extras, and
 * a long press saves exactly the served bytes. Native graphics mode makes bitmaps really encode to
 * JPEG and decode back.
 */
package com.gx.tjyc.ui.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.gx.tjyc.AppDriver;
import com.gx.tjyc.R;
import com.gx.tjyc.bean.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import stubserver.SharedRoutes;
import stubserver.StubServer;
import uk.co.senab.photoview.PhotoView;

import static com.gx.tjyc.AppDriver.next;
import static com.gx.tjyc.AppDriver.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The photo viewer as a poster list opens it: one picture with its info lines; long press saves it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoViewActivityTest {

    /** A picture on the stand-in server and the viewer opened on it as PosterListFragment does. */
    public static Activity openViewer(boolean menuVisible) throws Exception {
        StubServer.start();
        // A 300x200 green picture, compressed to JPEG at quality 90, becomes the bytes served at
        // files/poster.jpg; the save check later compares against these exact bytes.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        SharedRoutes.files.put("files/poster.jpg", jpeg.toByteArray());
        // The URL is built from the tjyc.server system property, falling back to the default local
        // address written here.
        String url = System.getProperty("tjyc.server", "http://127.0.0.1:18686/") + "files/poster.jpg";

        Image image = new Image();
        image.setOriginal(url);
        image.setWidth(300);
        image.setHeight(200);
        Bundle bundle = new Bundle();
        // Opens at index 0 with the footer hidden. The single picture is passed both as an Image
        // list and as a plain URL list, menu visibility comes from the caller, and both info lines
        // are switched on.
        bundle.putInt("position", 0);
        bundle.putBoolean("show_footer", false);
        bundle.putSerializable("image_urls", new ArrayList<>(Arrays.asList(image)));
        bundle.putSerializable("s_urls", (Serializable) new ArrayList<>(Arrays.asList(url)));
        bundle.putBoolean("menu_visible", menuVisible);
        bundle.putBoolean("info_visible", true);
        bundle.putString("info_text_0", "QD001 张三");
        bundle.putString("info_text_1", "渠道一");
        // A bare Activity is set up only to start the viewer; AppDriver.next then returns the
        // PhotoViewActivity that this start produced.
        Activity poster = Robolectric.buildActivity(Activity.class).setup().get();
        poster.startActivity(new Intent(poster, PhotoViewActivity.class).putExtras(bundle));
        return next(PhotoViewActivity.class);
    }

    @Test
    public void longPicturesSideBySideEachHideTheirProgressOnceShown() throws Exception {
        StubServer.start();
        // Two tall 100x300 pictures are served the same way as the poster, and only image_urls is
        // passed to the viewer.
        ArrayList<Image> images = new ArrayList<>();
        for (String name : new String[] {"long-1.jpg", "long-2.jpg"}) {
            Bitmap bitmap = Bitmap.createBitmap(100, 300, Bitmap.Config.ARGB_8888);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            SharedRoutes.files.put("files/" + name, jpeg.toByteArray());
            Image image = new Image();
            image.setOriginal(System.getProperty("tjyc.server", "http://127.0.0.1:18686/") + "files/" + name);
            image.setWidth(100);
            image.setHeight(300);
            images.add(image);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("image_urls", images);
        Activity poster = Robolectric.buildActivity(Activity.class).setup().get();
        poster.startActivity(new Intent(poster, PhotoViewActivity.class).putExtras(bundle));
        final PhotoViewActivity viewer = next(PhotoViewActivity.class);
        // The wait stays false while any page's progress view is still visible, and it ends only
        // once exactly two page fragments exist, one per picture.
        waitFor(() -> {
            for (android.support.v4.app.Fragment page : viewer.getSupportFragmentManager().getFragments()) {
                if (page.getView().findViewById(R.id.progress).getVisibility() == View.VISIBLE) return false;
            }
            return viewer.getSupportFragmentManager().getFragments().size() == 2;
        });
    }

    @Test
    public void showsThePictureWithItsInfoAndSavesItOnLongPress() throws Exception {
        Activity viewer = openViewer(false);
        assertEquals("QD001 张三", ((TextView) viewer.findViewById(R.id.tv_info_0)).getText().toString());
        assertEquals("渠道一", ((TextView) viewer.findViewById(R.id.tv_info_1)).getText().toString());
        // With a single picture the page indicator is expected to stay hidden, and with
        // menu_visible false the menu button is expected hidden too.
        assertEquals(View.GONE, viewer.findViewById(R.id.indicator).getVisibility());
        final PhotoView photo = (PhotoView) viewer.findViewById(R.id.animation);
        // The drawable appears once the JPEG has been fetched and decoded.
        waitFor(() -> photo.getDrawable() != null);
        assertEquals(View.GONE, viewer.findViewById(R.id.iv_menu).getVisibility());

        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, never an UP. Advancing the looper by a second keeps the finger
        // down past the long-press timeout, so the save dialog opens.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // held: a long press
        AppDriver.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        // The toast text is the prefix followed by the saved file's path. The path is cut out and
        // the file read back, and its bytes must equal the served ones.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("图片已保存至"));
        File saved = new File(ShadowToast.getTextOfLatestToast().substring("图片已保存至".length()));
        assertArrayEquals(SharedRoutes.files.get("files/poster.jpg"), Files.readAllBytes(saved.toPath()));
    }
}
