/*
 * Binds the five views of one client row in the search list to the row holder's fields and clears
 * them on unbind. Each lookup throws an exception naming the field when its id is absent from the
 * row layout, so a layout without any of these views cannot leave a partly bound holder.
 */
package com.gx.tjyc.ui.client;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gx.tjyc.R;
import com.gx.tjyc.ui.view.CusImageView;

public class ClientSearchAdapter$DatalHolder$$ViewBinder<T extends ClientSearchAdapter.DatalHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar'");
    target.mIvAvatar = finder.<CusImageView>castView(view, R.id.iv_avatar, "field 'mIvAvatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.<TextView>castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_label, "field 'mTvLabel'");
    target.mTvLabel = finder.<TextView>castView(view, R.id.tv_label, "field 'mTvLabel'");
    view = finder.findRequiredView(source, R.id.iv_checkbox, "field 'mIvCheckbox'");
    target.mIvCheckbox = finder.<ImageView>castView(view, R.id.iv_checkbox, "field 'mIvCheckbox'");
    view = finder.findRequiredView(source, R.id.ll_item, "field 'mLlItem'");
    target.mLlItem = finder.<LinearLayout>castView(view, R.id.ll_item, "field 'mLlItem'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the references lets the row's views be collected.
    target.mIvAvatar = null;
    target.mTvName = null;
    target.mTvLabel = null;
    target.mIvCheckbox = null;
    target.mLlItem = null;
  }
}
