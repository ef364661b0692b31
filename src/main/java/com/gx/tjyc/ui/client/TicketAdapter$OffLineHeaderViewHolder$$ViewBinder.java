/*
 * Connects the three header text views of the offline ticket list to an OffLineHeaderViewHolder.
 * bind looks each view up by id in the given source and stores it in the matching field, and
 * unbind sets those same fields back to null.
 */
package com.gx.tjyc.ui.client;

import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class TicketAdapter$OffLineHeaderViewHolder$$ViewBinder<T extends TicketAdapter.OffLineHeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description is used by ButterKnife to name the field when this required id
    // is missing.
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'");
    target.mTvAddress = finder.castView(view, R.id.tv_address, "field 'mTvAddress'");
    view = finder.findRequiredView(source, R.id.tv_people, "field 'mTvPeople'");
    target.mTvPeople = finder.castView(view, R.id.tv_people, "field 'mTvPeople'");
  }

  @Override public void unbind(T target) {
    target.mTvTime = null;
    target.mTvAddress = null;
    target.mTvPeople = null;
  }
}
