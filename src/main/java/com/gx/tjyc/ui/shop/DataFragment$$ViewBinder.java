/*
 * Copies two views from an inflated layout into a DataFragment's @Bind fields and clears them
 * again; bind has to run after that layout exists.
 */
package com.gx.tjyc.ui.shop;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class DataFragment$$ViewBinder<T extends DataFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails through ButterKnife, naming the quoted field, if the id is missing or the
   * view has another type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_hot_topic, "field 'mRvHotTopic'");
    target.mRvHotTopic = (RecyclerView) finder.castView(view, R.id.rv_hot_topic, "field 'mRvHotTopic'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
  }

  @Override public void unbind(T target) {
    target.mRvHotTopic = null;
    target.mProgressBar = null;
  }
}
