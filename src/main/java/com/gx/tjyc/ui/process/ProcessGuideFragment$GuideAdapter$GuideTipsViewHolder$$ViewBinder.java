/*
 * Fills a guide tips row holder's mTvTips from the tv_tips view through ButterKnife.bind in the
 * holder constructor; a missing view makes binding fail, and unbind clears the field.
 */
package com.gx.tjyc.ui.process;

import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class ProcessGuideFragment$GuideAdapter$GuideTipsViewHolder$$ViewBinder<T extends ProcessGuideFragment.GuideAdapter.GuideTipsViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'mTvTips'");
    target.mTvTips = finder.castView(view, R.id.tv_tips, "field 'mTvTips'");
  }

  @Override public void unbind(T target) {
    target.mTvTips = null;
  }
}
