/*
 * Fills the four fields of a ChannelComposeAdapter row holder from its item view: the selection
 * icon and three texts. Each id is a required view cast to the field's type, so a missing or
 * mistyped view fails with the quoted field name.
 */
package com.gx.tjyc.ui.marketing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class ChannelComposeAdapter$DataHolder$$ViewBinder<T extends ChannelComposeAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_select, "field 'mIvSelect'");
    target.mIvSelect = finder.castView(view, R.id.iv_select, "field 'mIvSelect'");
    view = finder.findRequiredView(source, R.id.tv_channel_num, "field 'mTvChannelNum'");
    target.mTvChannelNum = finder.castView(view, R.id.tv_channel_num, "field 'mTvChannelNum'");
    view = finder.findRequiredView(source, R.id.tv_channel_name, "field 'mTvChannelName'");
    target.mTvChannelName = finder.castView(view, R.id.tv_channel_name, "field 'mTvChannelName'");
    view = finder.findRequiredView(source, R.id.tv_channel_people, "field 'mTvChannelPeople'");
    target.mTvChannelPeople = finder.castView(view, R.id.tv_channel_people, "field 'mTvChannelPeople'");
  }

  /**
   * Nulling the fields releases the holder's references to the row views.
   */
  @Override public void unbind(T target) {
    target.mIvSelect = null;
    target.mTvChannelNum = null;
    target.mTvChannelName = null;
    target.mTvChannelPeople = null;
  }
}
