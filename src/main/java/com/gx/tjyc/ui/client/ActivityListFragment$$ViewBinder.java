/*
 * Connects ActivityListFragment's list and swipe refresh fields to their views, and nulls them on
 * unbind. The finder looks up each id in the source view, so the fragment layout must contain both
 * rv_activityList and srl_refresh_layout.
 */
package com.gx.tjyc.ui.client;

import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class ActivityListFragment$$ViewBinder<T extends ActivityListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_activityList, "field 'mRvActivityList'");
        target.mRvActivityList = finder.castView(view, R.id.rv_activityList, "field 'mRvActivityList'");
        view = finder.findRequiredView(source, R.id.srl_refresh_layout, "field 'mSrlRefreshLayout'");
        target.mSrlRefreshLayout = finder.castView(view, R.id.srl_refresh_layout, "field 'mSrlRefreshLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mRvActivityList = null;
        target.mSrlRefreshLayout = null;
    }
}
