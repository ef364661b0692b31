/*
 * Fills a VisitListAdapter.DataHolder's five view fields from one visit row. bind finds each
 * required view by id in source and casts it to the field's type, so a row layout lacking any of
 * tv_date, ll_date, iv_avatar, tv_name or tv_record fails when binding rather than later. unbind
 * sets all five fields back to null.
 */
package com.gx.tjyc.ui.shop;

import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class VisitListAdapter$DataHolder$$ViewBinder<T extends VisitListAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    target.mTvDate = finder.castView(view, R.id.tv_date, "field 'mTvDate'");
    view = finder.findRequiredView(source, R.id.ll_date, "field 'mLlDate'");
    target.mLlDate = finder.castView(view, R.id.ll_date, "field 'mLlDate'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar'");
    target.mIvAvatar = finder.castView(view, R.id.iv_avatar, "field 'mIvAvatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_record, "field 'mTvRecord'");
    target.mTvRecord = finder.castView(view, R.id.tv_record, "field 'mTvRecord'");
  }

  @Override public void unbind(T target) {
    target.mTvDate = null;
    target.mLlDate = null;
    target.mIvAvatar = null;
    target.mTvName = null;
    target.mTvRecord = null;
  }
}
