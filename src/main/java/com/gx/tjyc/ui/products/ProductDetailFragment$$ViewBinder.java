/*
 * Wires ProductDetailFragment's two view fields through ButterKnife. bind finds the recycler view
 * and the refresh layout by id in the source, failing with the quoted field name if either is
 * absent, and unbind clears both.
 */
package com.gx.tjyc.ui.products;

import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class ProductDetailFragment$$ViewBinder<T extends com.gx.tjyc.ui.products.ProductDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
