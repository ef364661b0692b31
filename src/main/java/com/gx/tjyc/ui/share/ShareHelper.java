/*
 * Turns a ShareContent into ShareSDK share parameters and shares them on the platform looked up by
 * shareId.
 */
package com.gx.tjyc.ui.share;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.gx.tjyc.App;
import com.gx.tjyc.R;
import com.gx.tjyc.util2.StringUtils;

public class ShareHelper {
    private static Platform.ShareParams buildParams(ShareContent shareContent, int shareType) {
        if (shareContent != null) {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setShareType(shareType);
            sp.setTitle(shareContent.getTitle());
            sp.setText(shareContent.getText());
            sp.setUrl(shareContent.getUrl());
            // With no image URL, the app's launcher icon is sent as bitmap data instead, so a
            // share built here always carries an image.
            if (StringUtils.isEmpty(shareContent.getImageUrl())) {
                Bitmap bitmap = ((BitmapDrawable) (App.getAppContext().getResources().getDrawable(R.drawable.ic_launcher))).getBitmap();
                sp.setImageData(bitmap);
            } else {
                sp.setImageUrl(shareContent.getImageUrl());
            }
            return sp;
        }
        return null;
    }

    public static void share2(ShareContent shareContent, String shareId, int shareType) {
        // Because of this null check, buildParams is never handed null on this path, so its null
        // return is not reached from share2.
        if (shareContent != null) {
            Platform exapPlat = ShareSDK.getPlatform(shareId);
            exapPlat.share(buildParams(shareContent, shareType));
        }
    }
}
