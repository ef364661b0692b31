/*
 * Binds the fragment's list view and its pull-to-refresh container from the inflated layout into
 * the target's fields, and clears both fields again on unbind.
 */
package com.gx.tjyc.ui.shop;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class FPlannerSayFragment$$ViewBinder<T extends FPlannerSayFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up by id in the source and then cast to the field's type; a missing id
    // fails with an error that names the field.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields lets the views be released after the view hierarchy is torn down.
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
