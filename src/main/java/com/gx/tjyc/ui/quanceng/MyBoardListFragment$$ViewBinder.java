/*
 * Assigns the swipe-to-refresh container (R.id.srl_refresh_layout) and the list view
 * (R.id.rv_list) to MyBoardListFragment's mRslRefreshLayout and mRvList, requiring both ids to
 * exist in the source view; unbind clears both fields so the fragment no longer holds the views.
 */
package com.gx.tjyc.ui.quanceng;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class MyBoardListFragment$$ViewBinder<T extends MyBoardListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mRslRefreshLayout = finder.<SwipeRefreshLayout>castView((View) finder.findRequiredView(source, R.id.srl_refresh_layout, "field 'mRslRefreshLayout'"), R.id.srl_refresh_layout, "field 'mRslRefreshLayout'");
        target.mRvList = finder.<RecyclerView>castView((View) finder.findRequiredView(source, R.id.rv_list, "field 'mRvList'"), R.id.rv_list, "field 'mRvList'");
    }

    @Override
    public void unbind(T target) {
        target.mRslRefreshLayout = null;
        target.mRvList = null;
    }
}
