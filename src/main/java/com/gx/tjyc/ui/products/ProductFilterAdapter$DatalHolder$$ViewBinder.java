/*
 * Binds the adapter's DatalHolder through ButterKnife. bind finds the required tv_keyword view and
 * casts it into mTvKeyword, failing with the field name if it is missing, and unbind sets the
 * field to null.
 */
package com.gx.tjyc.ui.products;

import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class ProductFilterAdapter$DatalHolder$$ViewBinder<T extends com.gx.tjyc.ui.products.ProductFilterAdapter.DatalHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_keyword, "field 'mTvKeyword'");
    target.mTvKeyword = finder.castView(view, R.id.tv_keyword, "field 'mTvKeyword'");
  }

  @Override public void unbind(T target) {
    target.mTvKeyword = null;
  }
}
