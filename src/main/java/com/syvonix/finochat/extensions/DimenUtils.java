/*
 * Reads the context's current display metrics to convert dp and to report the screen size in
 * pixels.
 */
package com.syvonix.finochat.extensions;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * dp to pixels and the screen's size.
 */
public class DimenUtils {

    public static int dpToPx(Context context, float dp) {
        // applyDimension multiplies by density and Math.round rounds to nearest, e.g. 10 dp at
        // density 1.5 gives 15.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Writes the screen's width and height (pixels) into size. */
    public static void fillScreenSize(Context context, Point size) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Fills a Point the caller owns, so one Point can be reused across calls.
        size.set(metrics.widthPixels, metrics.heightPixels);
    }
}
