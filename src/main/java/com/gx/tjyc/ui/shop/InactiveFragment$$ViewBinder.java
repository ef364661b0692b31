/*
 * Connects the activate view of InactiveFragment to its onClick method through a debouncing
 * listener that drops taps arriving too soon after the last one. unbind clears nothing, as no view
 * is stored in a field.
 */
package com.gx.tjyc.ui.shop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class InactiveFragment$$ViewBinder<T extends InactiveFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_active, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
