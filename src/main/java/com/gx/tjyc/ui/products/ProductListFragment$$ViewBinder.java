/*
 * Wires ProductListFragment's list and refresh layout through ButterKnife. bind finds both
 * required views by id and casts them into the fields, failing with the quoted field name if one
 * is missing, and unbind clears both.
 */
package com.gx.tjyc.ui.products;

import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class ProductListFragment$$ViewBinder<T extends com.gx.tjyc.ui.products.ProductListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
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
