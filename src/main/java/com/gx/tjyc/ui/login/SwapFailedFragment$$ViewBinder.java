/*
 * Routes clicks on the tv_reswap text of the failure page to the fragment's no-argument onClick
 * through a debouncing listener. No fields are bound, so unbind has nothing to clear.
 */
package com.gx.tjyc.ui.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class SwapFailedFragment$$ViewBinder<T extends com.gx.tjyc.ui.login.SwapFailedFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_reswap, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick();
        }
      });
  }

  @Override public void unbind(T target) {
  }
}
