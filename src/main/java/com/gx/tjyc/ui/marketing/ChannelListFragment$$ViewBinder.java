/*
 * Binds the RecyclerView and SwipeRefreshLayout of a ChannelListFragment's layout to its mRvList
 * and mRefreshLayout fields, failing at bind time if either id is missing, and nulls both on
 * unbind so the fragment stops holding its views.
 */
package com.gx.tjyc.ui.marketing;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

// Generated code from Butter Knife. Do not modify!
public class ChannelListFragment$$ViewBinder<T extends ChannelListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_list, "field 'mRvList'");
    target.mRvList = finder.castView(view, R.id.rv_list, "field 'mRvList'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.mRvList = null;
    target.mRefreshLayout = null;
  }
}
