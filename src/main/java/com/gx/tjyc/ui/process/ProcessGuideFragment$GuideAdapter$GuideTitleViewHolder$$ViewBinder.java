/*
 * Looks up tv_title in a guide title row's item view and stores it in the holder's mTvTitle,
 * throwing if the id is absent; unbind sets the field back to null.
 */
package com.gx.tjyc.ui.process;

import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class ProcessGuideFragment$GuideAdapter$GuideTitleViewHolder$$ViewBinder<T extends ProcessGuideFragment.GuideAdapter.GuideTitleViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
  }

  @Override public void unbind(T target) {
    target.mTvTitle = null;
  }
}
