/*
 * Binds a net value row: bind finds the time and price views by id in the source and stores them
 * as TextViews, failing with the field name if either is missing; unbind sets both fields to null.
 */
package com.gx.tjyc.ui.products;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class ProductDetailAdapter$DatalHolder$$ViewBinder<T extends com.gx.tjyc.ui.products.ProductDetailAdapter.DatalHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    ((T) target).mTvTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'"), R.id.tv_time, "field 'mTvTime'");
    ((T) target).mTvPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'"), R.id.tv_price, "field 'mTvPrice'");
  }

  @Override
  public void unbind(T target) {
    target.mTvTime = null;
    target.mTvPrice = null;
  }
}
