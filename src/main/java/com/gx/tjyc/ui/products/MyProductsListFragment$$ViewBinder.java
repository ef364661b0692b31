/*
 * Binds and releases the fragment's list view: bind finds view elv_list in the source and stores
 * it as a RecyclerView in mElvList, failing with the field name if it is absent; unbind sets the
 * field back to null.
 */
package com.gx.tjyc.ui.products;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class MyProductsListFragment$$ViewBinder<T extends com.gx.tjyc.ui.products.MyProductsListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    ((T) target).mElvList = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.elv_list, "field 'mElvList'"), R.id.elv_list, "field 'mElvList'");
  }

  @Override
  public void unbind(T target) {
    target.mElvList = null;
  }
}
