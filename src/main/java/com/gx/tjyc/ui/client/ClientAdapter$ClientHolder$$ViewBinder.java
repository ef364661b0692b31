/*
 * Wires the four views of a client list row into a ClientAdapter.ClientHolder. bind looks up each
 * id in the source view and casts it into the matching holder field. unbind clears the same four
 * fields so the holder stops referring to those views. ClientHolder's constructor reaches this
 * class through ButterKnife.bind.
 */
package com.gx.tjyc.ui.client;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gx.tjyc.R;
import com.gx.tjyc.ui.view.CusImageView;

public class ClientAdapter$ClientHolder$$ViewBinder<T extends ClientAdapter.ClientHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the row layout, and the quoted field name
    // is used in that failure message.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar'");
    target.mIvAvatar = finder.castView(view, R.id.iv_avatar, "field 'mIvAvatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_label, "field 'mTvLabel'");
    target.mTvLabel = finder.castView(view, R.id.tv_label, "field 'mTvLabel'");
    view = finder.findRequiredView(source, R.id.ll_item, "field 'mLlItem'");
    target.mLlItem = finder.castView(view, R.id.ll_item, "field 'mLlItem'");
  }

  @Override public void unbind(T target) {
    target.mIvAvatar = null;
    target.mTvName = null;
    target.mTvLabel = null;
    target.mLlItem = null;
  }
}
