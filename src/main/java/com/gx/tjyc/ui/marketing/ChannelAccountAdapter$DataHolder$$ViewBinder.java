/*
 * Fills the three text fields of a ChannelAccountAdapter row holder from its item view. Each id is
 * looked up as a required view and then cast to the field's type. If a view is missing, the lookup
 * fails and its message names the quoted field.
 */
package com.gx.tjyc.ui.marketing;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class ChannelAccountAdapter$DataHolder$$ViewBinder<T extends ChannelAccountAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_client_name, "field 'mTvClientName'");
    target.mTvClientName = finder.castView(view, R.id.tv_client_name, "field 'mTvClientName'");
    view = finder.findRequiredView(source, R.id.tv_client_num, "field 'mTvClientNum'");
    target.mTvClientNum = finder.castView(view, R.id.tv_client_num, "field 'mTvClientNum'");
    view = finder.findRequiredView(source, R.id.tv_open_time, "field 'mTvOpenTime'");
    target.mTvOpenTime = finder.castView(view, R.id.tv_open_time, "field 'mTvOpenTime'");
  }

  /**
   * Nulls each field so the holder no longer keeps the row's views alive.
   */
  @Override public void unbind(T target) {
    target.mTvClientName = null;
    target.mTvClientNum = null;
    target.mTvOpenTime = null;
  }
}
