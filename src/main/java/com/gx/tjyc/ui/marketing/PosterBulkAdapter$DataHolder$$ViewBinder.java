/*
 * Connects the poster image and the selection mark of a bulk-selection item to a
 * PosterBulkAdapter.DataHolder; both views are required, and unbind nulls the two fields again.
 */
package com.gx.tjyc.ui.marketing;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class PosterBulkAdapter$DataHolder$$ViewBinder<T extends PosterBulkAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_poster, "field 'mIvPoster'");
    target.mIvPoster = finder.castView(view, R.id.iv_poster, "field 'mIvPoster'");
    view = finder.findRequiredView(source, R.id.iv_select, "field 'mIvSelect'");
    target.mIvSelect = finder.castView(view, R.id.iv_select, "field 'mIvSelect'");
  }

  @Override
  public void unbind(T target) {
    target.mIvPoster = null;
    target.mIvSelect = null;
  }
}
