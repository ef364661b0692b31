/*
 * Looks up ClientStockListFragment's refresh_layout and recyclerView views in bind, casting them
 * to SwipeRefreshLayout and RecyclerView, and nulls both fields in unbind once the view is gone.
 */
package com.gx.tjyc.ui.client;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class ClientStockListFragment$$ViewBinder<T extends ClientStockListFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id or a view of the wrong type fails here, and the error names the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.<RecyclerView>castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.<SwipeRefreshLayout>castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
