/*
 * Binds the compose screen's search field, delete icon, select-all icon and compose button to
 * their layout views. Clicks on the delete icon, the compose button and the select-all row all go
 * to the one onClick method, which switches on the view id.
 */
package com.gx.tjyc.ui.marketing;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class ChannelComposeMainFragment$$ViewBinder<T extends ChannelComposeMainFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mEtSearchInput = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_search_input, "field 'mEtSearchInput'"), R.id.et_search_input, "field 'mEtSearchInput'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_delete, "field 'mIvDelete' and method 'onClick'");
    target.mIvDelete = (ImageView) finder.castView(view, R.id.iv_delete, "field 'mIvDelete'");
    // DebouncingOnClickListener drops a click that comes too soon after one it has just handled,
    // so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mIvSelect = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_select, "field 'mIvSelect'"), R.id.iv_select, "field 'mIvSelect'");
    view = (View) finder.findRequiredView(source, R.id.tv_compose, "field 'mTvCompose' and method 'onClick'");
    target.mTvCompose = (TextView) finder.castView(view, R.id.tv_compose, "field 'mTvCompose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The select-all row gets only a click handler and has no field.
    view = (View) finder.findRequiredView(source, R.id.rl_select_all, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Only the four fields are cleared; the click listeners stay set on the views.
   */
  @Override
  public void unbind(T target) {
    target.mEtSearchInput = null;
    target.mIvDelete = null;
    target.mIvSelect = null;
    target.mTvCompose = null;
  }
}
