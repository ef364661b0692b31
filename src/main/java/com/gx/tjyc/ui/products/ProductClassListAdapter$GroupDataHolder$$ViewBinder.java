/*
 * Binds a group row of the class list: bind stores the indicator view as an ImageView and the name
 * view as a TextView in the holder, failing with the field name if either id is missing; unbind
 * sets both back to null.
 */
package com.gx.tjyc.ui.products;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class ProductClassListAdapter$GroupDataHolder$$ViewBinder<T extends com.gx.tjyc.ui.products.ProductClassListAdapter.GroupDataHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    ((T) target).mGroupIndicator = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_group_indicator, "field 'mGroupIndicator'"), R.id.iv_group_indicator, "field 'mGroupIndicator'");
    ((T) target).mGroupName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_group_name, "field 'mGroupName'"), R.id.tv_group_name, "field 'mGroupName'");
  }

  @Override
  public void unbind(T target) {
    target.mGroupIndicator = null;
    target.mGroupName = null;
  }
}
