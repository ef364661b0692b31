/*
 * Binds the tv_filter TextView of one filter row to DataHolder.mTvFilter, failing with the field's
 * name if the id is absent or is not a TextView, and clears the field again in unbind.
 */
package com.gx.tjyc.ui.client;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class FilterAdapter$DataHolder$$ViewBinder<T extends FilterAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_filter, "field 'mTvFilter'");
    target.mTvFilter = finder.<TextView>castView(view, R.id.tv_filter, "field 'mTvFilter'");
  }

  @Override public void unbind(T target) {
    target.mTvFilter = null;
  }
}
