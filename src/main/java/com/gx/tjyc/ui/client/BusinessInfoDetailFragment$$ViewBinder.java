/*
 * Binds the list RecyclerView to the fragment's mList field, throwing if the layout lacks it.
 * unbind clears that field again so no stale view is kept.
 */
package com.gx.tjyc.ui.client;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class BusinessInfoDetailFragment$$ViewBinder<T extends BusinessInfoDetailFragment>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
  }

  @Override public void unbind(T target) {
    target.mList = null;
  }
}
