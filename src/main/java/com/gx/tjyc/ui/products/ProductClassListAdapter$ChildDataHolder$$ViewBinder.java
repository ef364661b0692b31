/*
 * Fills and clears the six text views of a product row in the class list: bind finds each view by
 * id in the source, casts it to TextView and stores it in the matching holder field, failing with
 * the field name if one is missing. unbind sets all six fields to null so the holder no longer
 * points at the row's views.
 */
package com.gx.tjyc.ui.products;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class ProductClassListAdapter$ChildDataHolder$$ViewBinder<T extends com.gx.tjyc.ui.products.ProductClassListAdapter.ChildDataHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in field order; the first missing id throws and leaves the later fields unset.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    ((T) target).mTvProductName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_product_name, "field 'mTvProductName'"), R.id.tv_product_name, "field 'mTvProductName'");
    ((T) target).mTvProductStatus = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_product_status, "field 'mTvProductStatus'"), R.id.tv_product_status, "field 'mTvProductStatus'");
    ((T) target).mTvProductType = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_product_type, "field 'mTvProductType'"), R.id.tv_product_type, "field 'mTvProductType'");
    ((T) target).mTvProductValue = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_product_value, "field 'mTvProductValue'"), R.id.tv_product_value, "field 'mTvProductValue'");
    ((T) target).mTvProductDate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_product_date, "field 'mTvProductDate'"), R.id.tv_product_date, "field 'mTvProductDate'");
    ((T) target).mTvProductOperator = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_product_operator, "field 'mTvProductOperator'"), R.id.tv_product_operator, "field 'mTvProductOperator'");
  }

  @Override
  public void unbind(T target) {
    target.mTvProductName = null;
    target.mTvProductStatus = null;
    target.mTvProductType = null;
    target.mTvProductValue = null;
    target.mTvProductDate = null;
    target.mTvProductOperator = null;
  }
}
