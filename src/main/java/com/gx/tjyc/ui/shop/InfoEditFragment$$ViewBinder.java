/*
 * Binds the edit text and the save view of InfoEditFragment, and routes taps on that view to
 * onClick through a debouncing listener. unbind clears both fields.
 */
package com.gx.tjyc.ui.shop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class InfoEditFragment$$ViewBinder<T extends InfoEditFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_info, "field 'mEtInfo'");
    target.mEtInfo = finder.castView(view, R.id.et_info, "field 'mEtInfo'");
    // One view serves both as the mTvActive field and as the click source.
    view = finder.findRequiredView(source, R.id.tv_active, "field 'mTvActive' and method 'onClick'");
    target.mTvActive = finder.castView(view, R.id.tv_active, "field 'mTvActive'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mEtInfo = null;
    target.mTvActive = null;
  }
}
