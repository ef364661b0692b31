/*
 * Binds the required rv_list RecyclerView into TicketFragment.mRvList, and unbind sets that field
 * back to null.
 */
package com.gx.tjyc.ui.client;

import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class TicketFragment$$ViewBinder<T extends TicketFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_list, "field 'mRvList'");
    target.mRvList = finder.castView(view, R.id.rv_list, "field 'mRvList'");
  }

  @Override public void unbind(T target) {
    target.mRvList = null;
  }
}
