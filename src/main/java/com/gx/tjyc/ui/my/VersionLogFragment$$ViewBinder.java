/*
 * Looks up the version list and its refresh layout in source and stores them in a
 * VersionLogFragment's fields; unbind clears those fields again.
 */
package com.gx.tjyc.ui.my;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class VersionLogFragment$$ViewBinder<T extends VersionLogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source, and the quoted text names the field
    // in that error; castView fails the same way when the view's type does not match the field.
    view = finder.findRequiredView(source, R.id.rv_log_list, "field 'mRvLogList'");
    target.mRvLogList = finder.castView(view, R.id.rv_log_list, "field 'mRvLogList'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.mRvLogList = null;
    target.mRefreshLayout = null;
  }
}
