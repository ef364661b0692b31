/*
 * Binds SearchFragment's refresh layout and list view from the inflated layout, and clears both
 * fields again on unbind.
 */
package com.gx.tjyc.ui.quanceng;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.gx.tjyc.R;

public class SearchFragment$$ViewBinder<T extends SearchFragment> implements ViewBinder<T> {
    @Override public void bind(final Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with a message naming the field if the layout lacks this id.
        view = finder.findRequiredView(source, R.id.srl_refresh_layout, "field 'mRslRefreshLayout'");
        target.mRslRefreshLayout = finder.castView(view, R.id.srl_refresh_layout, "field 'mRslRefreshLayout'");
        view = finder.findRequiredView(source, R.id.rv_list, "field 'mRvList'");
        target.mRvList = finder.castView(view, R.id.rv_list, "field 'mRvList'");
    }

    @Override public void unbind(T target) {
        // Clears the view references so the fragment no longer holds the old views.
        target.mRslRefreshLayout = null;
        target.mRvList = null;
    }
}
