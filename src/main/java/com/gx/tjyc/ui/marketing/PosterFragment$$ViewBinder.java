/*
 * Attaches the target's onClick to the views with ids rl_make_poster and tv_mount_deal through
 * debouncing listeners. No fields are bound, so unbind has nothing to clear.
 */
package com.gx.tjyc.ui.marketing;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class PosterFragment$$ViewBinder<T extends PosterFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_make_poster, "method 'onClick'");
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mount_deal, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only listeners were set, no fields, so there is nothing to null out.
   */
  @Override
  public void unbind(T target) {
  }
}
