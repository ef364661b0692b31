/*
 * Hands a link to whatever app handles ACTION_VIEW for it.
 */
package com.syvonix.finochat.extensions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a link in the device's browser (http:// added when it has no scheme).
 */
public class BrowserUtils {

    public static void openUrl(Context context, String url) {
        if (url == null) {
            return;
        }
        Uri uri = Uri.parse(url.contains("://") ? url : "http://" + url);
        // NEW_TASK lets a context that is not an Activity start the browser.
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
