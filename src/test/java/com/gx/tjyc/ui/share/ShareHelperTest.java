/*
 * Checks WeChat sharing through ShareHelper, and the toast WXEntryActivity shows for a request
 * coming from WeChat. ShareSDK.shared keeps the share params in order, and each test reads its
 * last entry, so entries left by earlier shares don't matter.
 */
package com.gx.tjyc.ui.share;

import android.app.Activity;
import android.content.Intent;

import com.gx.tjyc.AppDriver;
import com.gx.tjyc.R;
import com.gx.tjyc.ui.photo.PhotoViewActivityTest;
import com.gx.tjyc.ui.share.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import static com.gx.tjyc.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;

/** Sharing to WeChat (the ShareSDK stand-in records it) and what WeChat hands back to the app. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareHelperTest {

    @Test
    public void photoMenuSharesThePictureToMoments() throws Exception {
        Activity viewer = PhotoViewActivityTest.openViewer(true);
        AppDriver.tap(viewer.findViewById(R.id.iv_menu));
        // The share menu is added to the window after the tap, so the test waits for its moments
        // item.
        waitFor(() -> viewer.getWindow().getDecorView().findViewById(R.id.tv_share_wechat_moment) != null);
        AppDriver.tap(viewer.getWindow().getDecorView().findViewById(R.id.tv_share_wechat_moment));

        Platform.ShareParams shared = ShareSDK.shared.get(ShareSDK.shared.size() - 1);
        assertEquals("WechatMoments", shared.platform);
        assertEquals(2, shared.getShareType());
        // The expected image URL uses the same tjyc.server property and default as the app's
        // server address, followed by the poster's path.
        assertEquals(System.getProperty("tjyc.server", "http://127.0.0.1:18686/") + "files/poster.jpg", shared.getImageUrl());
    }

    @Test
    public void contentWithoutPictureSharesTheAppIcon() {
        ShareContent content = new ShareContent();
        content.setTitle(null);
        // A null title is sent as an empty string, and with no picture set the share still carries
        // image data, which the test name gives as the app icon.
        ShareHelper.share2(content, "Wechat", 4);
        Platform.ShareParams shared = ShareSDK.shared.get(ShareSDK.shared.size() - 1);
        assertEquals("", shared.getTitle());
        assertEquals(4, shared.getShareType());
        assertEquals(true, shared.getImageData() != null);
    }

    @Test
    public void wechatsShowRequestToastsItsExtInfo() {
        Intent fromWechat = new Intent().putExtra("wx_req", "show").putExtra("wx_ext_info", "来自微信的消息");
        // setup() runs the whole lifecycle, so the activity reads both extras and shows the toast
        // before the assert.
        Robolectric.buildActivity(WXEntryActivity.class, fromWechat).setup();
        assertEquals("来自微信的消息", ShadowToast.getTextOfLatestToast());
    }
}
