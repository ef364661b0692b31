/*
 * Binds PosterBulkFragment's delete and save labels and routes taps on the delete and save
 * containers to its onClick, which tells the two apart by view id.
 */
package com.gx.tjyc.ui.marketing;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class PosterBulkFragment$$ViewBinder<T extends PosterBulkFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete'");
    target.mTvDelete = finder.castView(view, R.id.tv_delete, "field 'mTvDelete'");
    view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave'");
    target.mTvSave = finder.castView(view, R.id.tv_save, "field 'mTvSave'");
    view = finder.findRequiredView(source, R.id.ll_save, "method 'onClick'");
    // Rapid repeat taps are ignored by DebouncingOnClickListener before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_delete, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the two label fields are cleared; the click listeners stay on their views.
   */
  @Override
  public void unbind(T target) {
    target.mTvDelete = null;
    target.mTvSave = null;
  }
}
