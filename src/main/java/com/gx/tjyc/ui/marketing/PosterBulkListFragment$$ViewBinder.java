/*
 * Binds the poster list fragment's RecyclerView and SwipeRefreshLayout fields from its layout, and
 * clears both fields again on unbind.
 */
package com.gx.tjyc.ui.marketing;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class PosterBulkListFragment$$ViewBinder<T extends PosterBulkListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not found in the source, so both views must be present
    // in the inflated layout.
    view = finder.findRequiredView(source, R.id.rv_list, "field 'mRvList'");
    target.mRvList = finder.castView(view, R.id.rv_list, "field 'mRvList'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // Once these fields are null, the fragment must not touch its views until bind runs again.
    target.mRvList = null;
    target.mRefreshLayout = null;
  }
}
