/*
 * Looks up BoardListFragment's swipe-refresh layout and recycler view by id, failing if either is
 * missing, and assigns them to the fragment. unbind sets both fields back to null.
 */
package com.gx.tjyc.ui.quanceng;

import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class BoardListFragment$$ViewBinder<T extends BoardListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.srl_refresh_layout, "field 'mRslRefreshLayout'");
    target.mRslRefreshLayout = finder.castView(view, R.id.srl_refresh_layout, "field 'mRslRefreshLayout'");
    view = finder.findRequiredView(source, R.id.rv_list, "field 'mRvList'");
    target.mRvList = finder.castView(view, R.id.rv_list, "field 'mRvList'");
  }

  @Override public void unbind(T target) {
    target.mRslRefreshLayout = null;
    target.mRvList = null;
  }
}
