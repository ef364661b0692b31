/*
 * Binds VisitTracingFragment's divider view, record list and refresh layout to its fields by
 * resource id. unbind clears the fields again. No click handling is set up here.
 */
package com.gx.tjyc.ui.client;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class VisitTracingFragment$$ViewBinder<T extends com.gx.tjyc.ui.client.VisitTracingFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The field is a plain View, so the found view is stored without a cast.
        target.mVerticalLine = finder.findRequiredView(source, R.id.vertical_line, "field 'mVerticalLine'");
        target.mRvActivityList = finder.castView(finder.findRequiredView(source, R.id.rv_activityList, "field 'mRvActivityList'"), R.id.rv_activityList, "field 'mRvActivityList'");
        target.mSrlRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.srl_refresh_layout, "field 'mSrlRefreshLayout'"), R.id.srl_refresh_layout, "field 'mSrlRefreshLayout'");
    }

    /**
     * Clearing the fields leaves the fragment with no reference to the views after unbind.
     */
    @Override public void unbind(T target) {
        target.mVerticalLine = null;
        target.mRvActivityList = null;
        target.mSrlRefreshLayout = null;
    }
}
