/*
 * Wires ProcessLaunchFragment to its layout: the module and process text views go into mTvModule
 * and mTvProcess, and the module row, process row and next button all send clicks to the single
 * target.onClick, which tells them apart by view id.
 */
package com.gx.tjyc.ui.process;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class ProcessLaunchFragment$$ViewBinder<T extends ProcessLaunchFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_module, "field 'mTvModule'");
    target.mTvModule = finder.castView(view, R.id.tv_module, "field 'mTvModule'");
    view = finder.findRequiredView(source, R.id.tv_process, "field 'mTvProcess'");
    target.mTvProcess = finder.castView(view, R.id.tv_process, "field 'mTvProcess'");
    view = finder.findRequiredView(source, R.id.rl_module, "method 'onClick'");
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap does not reach
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_process, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_next, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the two fields are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.mTvModule = null;
    target.mTvProcess = null;
  }
}
