/*
 * Assigns MaterialLibFragment's recycler and swipe-refresh fields from the inflated view. It fails
 * with a field description if either id is missing or of the wrong type, and unbind nulls both
 * fields. The fragment uses both in updateStateView and updateView, which therefore depend on the
 * binding being in place.
 */
package com.gx.tjyc.ui.marketing;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class MaterialLibFragment$$ViewBinder<T extends MaterialLibFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
        target.mRefreshLayout = null;
    }
}
