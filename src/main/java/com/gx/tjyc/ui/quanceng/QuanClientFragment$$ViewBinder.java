/*
 * Assigns the list (R.id.rv_recyclerView) and the swipe-to-refresh container (R.id.refresh_layout)
 * to QuanClientFragment's mRvRecyclerView and mRefreshLayout, requiring both ids to be present in
 * the source view; unbind sets both fields back to null.
 */
package com.gx.tjyc.ui.quanceng;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class QuanClientFragment$$ViewBinder<T extends QuanClientFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mRvRecyclerView = finder.<RecyclerView>castView((View) finder.findRequiredView(source, R.id.rv_recyclerView, "field 'mRvRecyclerView'"), R.id.rv_recyclerView, "field 'mRvRecyclerView'");
        target.mRefreshLayout = finder.<SwipeRefreshLayout>castView((View) finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'"), R.id.refresh_layout, "field 'mRefreshLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mRvRecyclerView = null;
        target.mRefreshLayout = null;
    }
}
