/*
 * Looks up the five views of SalaryDetailFragment by resource id in the given source and assigns
 * each to its field. findRequiredView fails with the quoted field name when an id is absent from
 * the layout. unbind sets the same five fields back to null, so the fragment no longer refers to
 * those views.
 */
package com.gx.tjyc.ui.salary;

import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class SalaryDetailFragment$$ViewBinder<T extends SalaryDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_total, "field 'mTvTotal'");
    target.mTvTotal = finder.castView(view, R.id.tv_total, "field 'mTvTotal'");
    view = finder.findRequiredView(source, R.id.tv_add_sum, "field 'mTvAddSum'");
    target.mTvAddSum = finder.castView(view, R.id.tv_add_sum, "field 'mTvAddSum'");
    view = finder.findRequiredView(source, R.id.tv_cut_sum, "field 'mTvCutSum'");
    target.mTvCutSum = finder.castView(view, R.id.tv_cut_sum, "field 'mTvCutSum'");
    view = finder.findRequiredView(source, R.id.stl_tab, "field 'mStlTab'");
    target.mStlTab = finder.castView(view, R.id.stl_tab, "field 'mStlTab'");
    view = finder.findRequiredView(source, R.id.vp_sub, "field 'mVpSub'");
    target.mVpSub = finder.castView(view, R.id.vp_sub, "field 'mVpSub'");
  }

  @Override public void unbind(T target) {
    target.mTvTotal = null;
    target.mTvAddSum = null;
    target.mTvCutSum = null;
    target.mStlTab = null;
    target.mVpSub = null;
  }
}
