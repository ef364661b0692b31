/*
 * Before each test, StubServer starts, the user logs in through AppDriver, and
 * TestSelectPhotoFragment opens in a CommonActivity whose first fragment is kept as screen. One
 * test uploads a small JPEG through ImageUploader and finds it in SharedRoutes.files. Another
 * builds the OSS client from the server's token and puts the JPEG into the bucket. The third
 * drives the SMS captcha dialog with a wrong code and then the right one. Waiting goes through
 * waitFor, so callbacks on the main looper run in the meantime.
 */
package com.gx.tjyc.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.gx.tjyc.App;
import com.gx.tjyc.AppDriver;
import com.gx.tjyc.base.CommonActivity;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.ui.album.TestSelectPhotoFragment;
import com.gx.tjyc.ui.dialog.CaptchaDialog;
import com.gx.tjyc.util.ImageUploader;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import stubserver.SharedRoutes;
import stubserver.StubServer;

import static com.gx.tjyc.AppDriver.next;
import static com.gx.tjyc.AppDriver.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Image upload (ImageUploader to the server, BaseOssCaptchaFragment's OSS client to the bucket) and
 * the SMS captcha that opens private data, from a signed-in user's screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadTest {

    /**
     * Kept so tests can read the last request to a path with last().
     */
    private StubServer server;
    private BaseOssCaptchaFragment screen;

    @Before
    public void signedInScreen() throws Exception {
        server = StubServer.start();
        Activity main = AppDriver.login();
        FragmentNavigator.startFragment(main, TestSelectPhotoFragment.class);
        CommonActivity page = next(CommonActivity.class);
        // Fragment 0 of the activity's manager is the hosted screen; the cast fails otherwise.
        screen = (BaseOssCaptchaFragment) page.getSupportFragmentManager().getFragments().get(0);
    }

    private static File picture() throws Exception {
        // A fixed name in the cache dir, overwritten on every call, holding a 64x48 red JPEG at
        // quality 90.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "upload.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void imageUploaderStoresThePictureAndReturnsItsUrl() throws Exception {
        File file = picture();
        // A one-element array written by the callback. An error is stored as text too, so waiting
        // ends and the message shows in the failed assertion.
        final String[] url = new String[1];
        ImageUploader.uploadImage(file.getPath(), "upload.jpg", new ImageUploader.UploadCallback() {
            @Override public void onSuccess(String u) { url[0] = u; }
            @Override public void onError(String message) { url[0] = "error " + message; }
        });
        waitFor(() -> url[0] != null);
        // The base URL comes from the tjyc.server property, with a default, and the returned URL
        // must lie under its files/ path.
        assertTrue(url[0], url[0].startsWith(System.getProperty("tjyc.server", "http://127.0.0.1:18686/") + "files/"));
        // SharedRoutes.files is keyed from files/ onward, so the stored bytes are found by that
        // part of the URL and decoded to check the width.
        byte[] stored = SharedRoutes.files.get(url[0].substring(url[0].indexOf("files/")));
        Bitmap back = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        assertEquals(64, back.getWidth());
        assertFalse(file.exists()); // the local copy goes once it is uploaded
    }

    @Test
    public void ossClientPutsIntoTheBucketOfItsToken() throws Exception {
        // The request carries the app id; mOss becomes non-null once the client has been built.
        screen.requestOssParamsAndInit("sys_112");
        waitFor(() -> screen.mOss != null);
        assertEquals("sys_112", server.last("getOssToken").param("appid"));

        HashMap<String, String> params = App.getExtraParams();
        File file = picture();
        // The key is dir followed by /upload.jpg, which gives sys_112/upload.jpg when dir is
        // sys_112, as the last assertion expects.
        PutObjectRequest put = new PutObjectRequest(params.get("bucketName"), params.get("dir") + "/upload.jpg", file.getPath());
        HashMap<String, String> callback = new HashMap<>();
        callback.put("callbackUrl", params.get("callbackUrl"));
        callback.put("callbackBody", params.get("callbackBody"));
        put.setCallbackParam(callback);
        // putObject is the OSS SDK's blocking call, so it runs on the test thread and returns with
        // the callback's reply.
        PutObjectResult result = screen.mOss.putObject(put);

        // resourcesId counts the stored objects, so the first put into an empty map gives res-1.
        assertEquals("res-" + SharedRoutes.objects.size(), new JSONObject(result.getServerCallbackReturnBody()).getString("resourcesId"));
        assertArrayEquals(java.nio.file.Files.readAllBytes(file.toPath()), SharedRoutes.objects.get("sys_112/upload.jpg"));
    }

    @Test
    public void smsCaptchaGivesThePrivateToken() throws Exception {
        // Cleared so that only the captcha flow can set it again.
        App.setPrivateToken(null);
        screen.showSMSDialog();
        // mSmsDialog is private, so it is read by reflection.
        CaptchaDialog dialog = ReflectionHelpers.getField(screen, "mSmsDialog");
        AppDriver.tap(dialog.getSendCodeView());
        // The server keys issued codes by the user's token; this waits until one has been issued.
        waitFor(() -> SharedRoutes.captchas.get(App.getToken()) != null);

        // Always wrong: 111111 if the issued code is 000000, and 000000 otherwise.
        dialog.getCodeEdit().setText("000000".equals(SharedRoutes.captchas.get(App.getToken())) ? "111111" : "000000");
        clickConfirm();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code sets no private token.
        assertNull(App.getPrivateToken());

        dialog.getCodeEdit().setText(SharedRoutes.captchas.get(App.getToken()));
        clickConfirm();
        waitFor(() -> App.getPrivateToken() != null);
        // The right code yields a token starting with pt-, and the server has recorded the private
        // login request.
        assertTrue(App.getPrivateToken().startsWith("pt-"));
        assertNotNull(server.last("login/client_private_login"));
    }

    private void clickConfirm() {
        // Finds the shown view with that label in the activity's window and taps it with reach's
        // checks.
        AppDriver.tap(AppDriver.findText(screen.getActivity().getWindow().getDecorView(), "确定"));
    }
}
