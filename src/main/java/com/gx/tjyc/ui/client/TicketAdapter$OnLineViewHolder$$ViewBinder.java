/*
 * Binds the single detail text view of an online ticket row into OnLineViewHolder.mUserInfo, and
 * unbind clears it.
 */
package com.gx.tjyc.ui.client;

import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class TicketAdapter$OnLineViewHolder$$ViewBinder<T extends TicketAdapter.OnLineViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_userinfo, "field 'mUserInfo'");
    target.mUserInfo = finder.castView(view, R.id.tv_userinfo, "field 'mUserInfo'");
  }

  @Override public void unbind(T target) {
    target.mUserInfo = null;
  }
}
