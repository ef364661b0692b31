/*
 * Converts dp to pixels with TypedValue.applyDimension and then truncates: 3 dp at density 1.5
 * gives 4.5, which becomes 4, where DensityUtil.dip2px rounds the same value to 5.
 */
package com.gx.tjyc.util2;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp to pixels through the system's own conversion.
 */
public class DensityUtil2 {

    public static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
