/*
 * Connects a ClientEditAdapter.ViewHolder to its item layout: bind looks up the four child views
 * by id in source, casts each to its field's type and stores it on the holder, and unbind sets
 * those four fields back to null.
 */
package com.gx.tjyc.ui.client;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gx.tjyc.R;
import com.gx.tjyc.ui.view.CusImageView;

public class ClientEditAdapter$ViewHolder$$ViewBinder<T extends ClientEditAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field, when source has no view with this id, so a layout
    // missing any of these ids fails during bind.
    view = finder.findRequiredView(source, R.id.iv_image, "field 'mIvImage'");
    target.mIvImage = finder.castView(view, R.id.iv_image, "field 'mIvImage'");
    view = finder.findRequiredView(source, R.id.iv_add, "field 'mIvAdd'");
    target.mIvAdd = finder.castView(view, R.id.iv_add, "field 'mIvAdd'");
    view = finder.findRequiredView(source, R.id.iv_delete_tag, "field 'mIvDeleteTag'");
    target.mIvDeleteTag = finder.castView(view, R.id.iv_delete_tag, "field 'mIvDeleteTag'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; click listeners the adapter set on the views stay attached.
    target.mIvImage = null;
    target.mIvAdd = null;
    target.mIvDeleteTag = null;
    target.mName = null;
  }
}
