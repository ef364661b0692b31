/*
 * Binds the four views of the theme-choosing screen into the fragment's fields, wires clicks on
 * the theme_edit view to the fragment's onClick, and clears those fields again on unbind.
 */
package com.gx.tjyc.ui.quanceng.record;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;
import com.gx.tjyc.base.view.FlowLayout;

public class RecordThemeFragment$$ViewBinder<T extends RecordThemeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that quotes the description string when the id is not
    // in the source, so all four views must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.edit_theme_layout, "field 'mEditThemeLayout'");
    target.mEditThemeLayout = finder.castView(view, R.id.edit_theme_layout, "field 'mEditThemeLayout'");
    view = finder.findRequiredView(source, R.id.theme_edit, "field 'mThemeEdit' and method 'onClick'");
    target.mThemeEdit = finder.castView(view, R.id.theme_edit, "field 'mThemeEdit'");
    // The debouncing listener forwards a click to target.onClick only when no other debounced
    // click is still being handled, so a burst of fast taps does not all reach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.self_theme_layout, "field 'mSelfThemeLayout'");
    target.mSelfThemeLayout = finder.castView(view, R.id.self_theme_layout, "field 'mSelfThemeLayout'");
    view = finder.findRequiredView(source, R.id.recommend_theme_layout, "field 'mRecommendThemeLayout'");
    target.mRecommendThemeLayout = finder.castView(view, R.id.recommend_theme_layout, "field 'mRecommendThemeLayout'");
  }

  /**
   * Only the fields are cleared here; the click listener stays attached to the view itself.
   */
  @Override public void unbind(T target) {
    target.mEditThemeLayout = null;
    target.mThemeEdit = null;
    target.mSelfThemeLayout = null;
    target.mRecommendThemeLayout = null;
  }
}
