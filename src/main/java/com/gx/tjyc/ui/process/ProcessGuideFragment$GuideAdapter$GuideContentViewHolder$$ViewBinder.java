/*
 * Fills a guide content row holder's mTvContent from the tv_content view of its item layout;
 * ButterKnife.bind in the holder constructor runs this, and unbind nulls the field again.
 */
package com.gx.tjyc.ui.process;

import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class ProcessGuideFragment$GuideAdapter$GuideContentViewHolder$$ViewBinder<T extends ProcessGuideFragment.GuideAdapter.GuideContentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = finder.castView(view, R.id.tv_content, "field 'mTvContent'");
  }

  @Override public void unbind(T target) {
    target.mTvContent = null;
  }
}
