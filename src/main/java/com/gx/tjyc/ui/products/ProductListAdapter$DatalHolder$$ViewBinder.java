/*
 * Binds the six text fields of ProductListAdapter's DatalHolder through ButterKnife. bind looks up
 * each required view by id in the item view and casts it into the matching field, failing with the
 * quoted field name when a view is absent. unbind sets every field back to null, so the holder
 * keeps no views.
 */
package com.gx.tjyc.ui.products;

import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class ProductListAdapter$DatalHolder$$ViewBinder<T extends com.gx.tjyc.ui.products.ProductListAdapter.DatalHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in the order below, and the first missing id stops binding with an error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_product_name, "field 'mTvProductName'");
    target.mTvProductName = finder.castView(view, R.id.tv_product_name, "field 'mTvProductName'");
    view = finder.findRequiredView(source, R.id.tv_product_status, "field 'mTvProductStatus'");
    target.mTvProductStatus = finder.castView(view, R.id.tv_product_status, "field 'mTvProductStatus'");
    view = finder.findRequiredView(source, R.id.tv_product_type, "field 'mTvProductType'");
    target.mTvProductType = finder.castView(view, R.id.tv_product_type, "field 'mTvProductType'");
    view = finder.findRequiredView(source, R.id.tv_product_value, "field 'mTvProductValue'");
    target.mTvProductValue = finder.castView(view, R.id.tv_product_value, "field 'mTvProductValue'");
    view = finder.findRequiredView(source, R.id.tv_product_date, "field 'mTvProductDate'");
    target.mTvProductDate = finder.castView(view, R.id.tv_product_date, "field 'mTvProductDate'");
    view = finder.findRequiredView(source, R.id.tv_product_operator, "field 'mTvProductOperator'");
    target.mTvProductOperator = finder.castView(view, R.id.tv_product_operator, "field 'mTvProductOperator'");
  }

  /**
   * Clears the same six fields that bind filled.
   */
  @Override public void unbind(T target) {
    target.mTvProductName = null;
    target.mTvProductStatus = null;
    target.mTvProductType = null;
    target.mTvProductValue = null;
    target.mTvProductDate = null;
    target.mTvProductOperator = null;
  }
}
