/*
 * Fills all nine fields of a ChannelAdapter row holder from its item view, then clears them in
 * unbind. Each id is looked up as a required view and cast to the field's declared type: TextView,
 * ImageView or LinearLayout. A missing view fails the lookup, and its message names the quoted
 * field.
 */
package com.gx.tjyc.ui.marketing;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class ChannelAdapter$DataHolder$$ViewBinder<T extends ChannelAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines handles one field on its own. A view of the wrong type fails at the cast
   * rather than at the lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_channel_num, "field 'mTvChannelNum'");
    target.mTvChannelNum = finder.castView(view, R.id.tv_channel_num, "field 'mTvChannelNum'");
    view = finder.findRequiredView(source, R.id.tv_channel_name, "field 'mTvChannelName'");
    target.mTvChannelName = finder.castView(view, R.id.tv_channel_name, "field 'mTvChannelName'");
    view = finder.findRequiredView(source, R.id.tv_clients_num, "field 'mTvClientsNum'");
    target.mTvClientsNum = finder.castView(view, R.id.tv_clients_num, "field 'mTvClientsNum'");
    view = finder.findRequiredView(source, R.id.tv_channel_contact, "field 'mTvChannelContact'");
    target.mTvChannelContact = finder.castView(view, R.id.tv_channel_contact, "field 'mTvChannelContact'");
    view = finder.findRequiredView(source, R.id.tv_channel_time, "field 'mTvChannelTime'");
    target.mTvChannelTime = finder.castView(view, R.id.tv_channel_time, "field 'mTvChannelTime'");
    // The QR image view and the two LinearLayouts later get a bitmap or click listeners from
    // ChannelAdapter.bindChannel.
    view = finder.findRequiredView(source, R.id.iv_channel_qrcode, "field 'mIvChannelQrcode'");
    target.mIvChannelQrcode = finder.castView(view, R.id.iv_channel_qrcode, "field 'mIvChannelQrcode'");
    view = finder.findRequiredView(source, R.id.ll_open_account, "field 'mLlOpenAccount'");
    target.mLlOpenAccount = finder.castView(view, R.id.ll_open_account, "field 'mLlOpenAccount'");
    view = finder.findRequiredView(source, R.id.ll_channel_info, "field 'mLlChannelInfo'");
    target.mLlChannelInfo = finder.castView(view, R.id.ll_channel_info, "field 'mLlChannelInfo'");
    view = finder.findRequiredView(source, R.id.tv_invite, "field 'mTvInvite'");
    target.mTvInvite = finder.castView(view, R.id.tv_invite, "field 'mTvInvite'");
  }

  /**
   * Nulls every field so the holder stops referring to the item's views.
   */
  @Override public void unbind(T target) {
    target.mTvChannelNum = null;
    target.mTvChannelName = null;
    target.mTvClientsNum = null;
    target.mTvChannelContact = null;
    target.mTvChannelTime = null;
    target.mIvChannelQrcode = null;
    target.mLlOpenAccount = null;
    target.mLlChannelInfo = null;
    target.mTvInvite = null;
  }
}
