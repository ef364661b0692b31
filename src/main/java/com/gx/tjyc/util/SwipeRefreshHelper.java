/*
 * Null-tolerant refresh check: a missing SwipeRefreshLayout counts as not refreshing.
 */
package com.gx.tjyc.util;

import android.support.v4.widget.SwipeRefreshLayout;

public class SwipeRefreshHelper
{

    public static boolean isRefreshing(SwipeRefreshLayout mSwipeLayout)
    {
        return mSwipeLayout != null && mSwipeLayout.isRefreshing();
    }

}
