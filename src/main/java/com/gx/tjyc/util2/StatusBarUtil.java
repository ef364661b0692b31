/*
 * Changes the window's status bar through Window flags and system UI visibility. setColor and the
 * transparent branch of setStatusBarTransparent both set FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, which
 * setStatusBarColor needs in order to take effect.
 */
package com.gx.tjyc.util2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The status bar's colour, transparency and height.
 */
public class StatusBarUtil {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Reads the platform's own status_bar_height dimension and returns 0 when that resource is
        // not found.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Colours the status bar with a colour resource. */
    public static void setColor(Activity activity, int colorRes) {
        Window window = activity.getWindow();
        // A translucent status bar would lay its own tint over the colour, so that flag is cleared
        // first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    /** Lets the content reach under a transparent status bar, or gives the bar back its space. */
    public static void setStatusBarTransparent(Activity activity, boolean transparent) {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        if (transparent) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // Clears the layout flags so content is placed below the bar again. The bar keeps
            // whatever colour was set before, which may still be transparent.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }
}
