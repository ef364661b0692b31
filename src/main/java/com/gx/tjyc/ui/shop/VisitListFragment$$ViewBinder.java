/*
 * Binds VisitListFragment's required list and refresh_layout views into mList and mRefreshLayout
 * by id and casts them to the fields' declared types; unbind nulls both fields so the fragment
 * stops holding those views.
 */
package com.gx.tjyc.ui.shop;

import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class VisitListFragment$$ViewBinder<T extends VisitListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.mList = null;
    target.mRefreshLayout = null;
  }
}
