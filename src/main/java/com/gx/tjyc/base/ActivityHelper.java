/*
 * Adds FLAG_TRANSLUCENT_STATUS to the activity's window. It only adds the flag and never clears
 * it, so the flag stays for the window's life.
 */
package com.gx.tjyc.base;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window set-up of screens that draw under the status bar (their header is pushed down by the
 * status bar's height).
 */
public class ActivityHelper {

    /** Makes the status bar translucent, so the activity's content reaches under it. */
    public static void setTranslucentStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
