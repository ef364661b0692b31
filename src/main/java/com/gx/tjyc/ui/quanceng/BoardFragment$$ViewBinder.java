/*
 * Binds BoardFragment's two tab text views by id and sends clicks on both tab containers to the
 * fragment's single onClick through debouncing listeners. unbind nulls only the two text view
 * fields.
 */
package com.gx.tjyc.ui.quanceng;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class BoardFragment$$ViewBinder<T extends BoardFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_tab_recent, "field 'mTvTabRecent'");
    target.mTvTabRecent = finder.castView(view, R.id.tv_tab_recent, "field 'mTvTabRecent'");
    view = finder.findRequiredView(source, R.id.tv_tab_filter, "field 'mTvTabFilter'");
    target.mTvTabFilter = finder.castView(view, R.id.tv_tab_filter, "field 'mTvTabFilter'");
    // Both containers share one handler, and BoardFragment.onClick tells them apart by view id.
    view = finder.findRequiredView(source, R.id.ll_tab_recent, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each findRequiredView throws if its id is absent from the fragment's view, so the layout
    // must contain all four ids.
    view = finder.findRequiredView(source, R.id.ll_tab_filter, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTvTabRecent = null;
    target.mTvTabFilter = null;
  }
}
