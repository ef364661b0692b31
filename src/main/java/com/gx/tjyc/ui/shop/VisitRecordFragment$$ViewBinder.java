/*
 * Binds VisitRecordFragment's tv_today_visit and tv_total_visit views into mTvTodayVisit and
 * mTvTotalVisit, requiring both to be in the layout; unbind clears both fields again.
 */
package com.gx.tjyc.ui.shop;

import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class VisitRecordFragment$$ViewBinder<T extends VisitRecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_today_visit, "field 'mTvTodayVisit'");
    target.mTvTodayVisit = finder.castView(view, R.id.tv_today_visit, "field 'mTvTodayVisit'");
    view = finder.findRequiredView(source, R.id.tv_total_visit, "field 'mTvTotalVisit'");
    target.mTvTotalVisit = finder.castView(view, R.id.tv_total_visit, "field 'mTvTotalVisit'");
  }

  @Override public void unbind(T target) {
    target.mTvTodayVisit = null;
    target.mTvTotalVisit = null;
  }
}
