/*
 * Runs the QR scanner screen under Robolectric with native graphics and feeds its camera a code
 * drawn by QrCodeEncoder. The setup starts StubServer, sets a token and grants the camera
 * permission before anything opens. openScanner hosts QRCodeFragment in a CommonActivity. show
 * waits for a ZxingScanner in rl_container, turns the encoded bitmap into an NV21 preview frame
 * and hands it to the scanner's camera. scan then waits for the activity the scan starts. The
 * tests check which screen and extras a PC-login code and a sign-in page URL lead to.
 */
package com.gx.tjyc.ui.qrcode;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.view.ViewGroup;

import com.gx.tjyc.App;
import com.gx.tjyc.Constants;
import com.gx.tjyc.R;
import com.gx.tjyc.base.CommonActivity;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.qrcode.ZxingScanner;
import com.gx.tjyc.qrcode.encoding.QrCodeEncoder;
import com.gx.tjyc.ui.login.ScanResultFragment;
import com.gx.tjyc.ui.webview.WebviewFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

import stubserver.StubServer;

import static com.gx.tjyc.AppDriver.next;
import static com.gx.tjyc.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Scanning as Home's scan icon opens it. The camera is the device's: Robolectric's camera stands in
 * and the test hands it a preview frame of a QR code that QrCodeEncoder draws.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeFragmentTest {

    private StubServer server;

    @Before
    public void signedIn() throws Exception {
        // A fresh server for each test, so server.last in the assertions only sees this test's
        // requests.
        server = StubServer.start();
        App.setToken("tk-zhangsan");
        // Granted before the scanner opens, so opening the camera does not wait on a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    private static Activity openScanner() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        FragmentNavigator.startFragment(home, QRCodeFragment.class);
        // The fragment runs inside a CommonActivity, taken here as the next activity started from
        // home.
        return next(CommonActivity.class);
    }

    /** Shows the text as a QR code to the camera and returns the screen the scan opens. */
    private static Intent scan(Activity scanner, String text) {
        show(scanner, text);
        // A one-element array, because the lambda may only capture effectively final locals but
        // must both store the started intent and test it.
        final Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return opened[0];
    }

    private static void show(Activity scanner, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the scanner starts after 500 ms
        final ViewGroup container = (ViewGroup) scanner.findViewById(R.id.rl_container);
        waitFor(() -> container.getChildCount() == 1 && container.getChildAt(0) instanceof ZxingScanner);
        // Read by reflection from the scanner view, so the frame goes to the same Camera the
        // scanner holds and uses its preview size.
        Camera camera = ReflectionHelpers.getField(container.getChildAt(0), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();

        // The code is drawn at the preview size, so each bitmap pixel maps to one luminance byte;
        // the width assert guards that mapping.
        Bitmap code = QrCodeEncoder.encode(text, size.width, size.height);
        assertEquals(size.width, code.getWidth());
        int[] pixels = new int[size.width * size.height];
        code.getPixels(pixels, 0, size.width, 0, 0, size.width, size.height);
        // For a 640×480 preview there are 307200 luminance bytes plus 153600 chroma bytes, 460800
        // in all.
        byte[] frame = new byte[pixels.length * 3 / 2]; // NV21: the luminance plane, then chroma
        // 128 is the neutral chroma value. The loop below overwrites only the luminance plane, so
        // the frame is pure grey levels.
        Arrays.fill(frame, (byte) 128);
        // The low byte of an ARGB pixel is blue. For a black-and-white code that equals its
        // brightness: 0 for dark modules, 255 for light.
        for (int i = 0; i < pixels.length; i++) frame[i] = (byte) (pixels[i] & 0xff);
        // Calls the preview callback the scanner registered on this camera, as if the device had
        // delivered the frame.
        shadowOf(camera).invokePreviewCallback(frame);
    }

    @Test
    public void pcLoginCodeOpensTheScanResult() {
        Activity scanner = openScanner();
        // The text after '?' is expected back as the session id in both the SESSION_ID extra and
        // the server request.
        Intent opened = scan(scanner, "http://web.portal.example/tj/ycDownload/?pc-session-0001");
        assertEquals(ScanResultFragment.class.getCanonicalName(), opened.getStringExtra(CommonActivity.FRAGMENT_NAME));
        assertEquals("pc-session-0001", opened.getStringExtra("SESSION_ID"));
        assertTrue(opened.getBooleanExtra("SUCCESS", false));
        // The scan also asks the server for the status of that session, with the same id as
        // sessionId.
        assertEquals("pc-session-0001", server.last("a/yc/user/query_qrcode_status").param("sessionId"));
    }

    @Test
    public void signInCodeOpensTheWebPage() {
        Activity scanner = openScanner();
        // the sign-in page of another host isn't opened
        show(scanner, "http://other.example/h5/activity/signIn.html?id=7");
        waitFor(() -> "无法识别".equals(ShadowToast.getTextOfLatestToast()));
        // Reading the next started activity also consumes it. Null here means the rejected code
        // started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The same path under Constants.server is accepted and opens the web page with the 验票
        // title.
        String url = Constants.server + "h5/activity/signIn.html?id=7";
        Intent opened = scan(scanner, url);
        assertEquals(WebviewFragment.class.getCanonicalName(), opened.getStringExtra(CommonActivity.FRAGMENT_NAME));
        assertEquals(url, opened.getStringExtra("url"));
        assertEquals("验票", opened.getStringExtra("title"));
    }
}
