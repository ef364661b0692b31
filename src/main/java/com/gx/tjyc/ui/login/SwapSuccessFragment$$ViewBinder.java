/*
 * Routes clicks on both the authorize and the cancel texts of the success page to the fragment's
 * single onClick. The clicked view is passed along, so the handler can tell the two apart by id.
 * No fields are bound, so unbind is empty.
 */
package com.gx.tjyc.ui.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class SwapSuccessFragment$$ViewBinder<T extends com.gx.tjyc.ui.login.SwapSuccessFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_authorize, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
  }
}
