/*
 * Binds AccessAuthFragment's three TextViews by view id and clears the fields again on unbind.
 */
package com.gx.tjyc.ui.shop;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class AccessAuthFragment$$ViewBinder<T extends AccessAuthFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is required: a missing id makes ButterKnife throw, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.tv_risk_level, "field 'mTvRiskLevel'");
    target.mTvRiskLevel = finder.castView(view, R.id.tv_risk_level, "field 'mTvRiskLevel'");
    view = finder.findRequiredView(source, R.id.tv_invest_term, "field 'mTvInvestTerm'");
    target.mTvInvestTerm = finder.castView(view, R.id.tv_invest_term, "field 'mTvInvestTerm'");
    view = finder.findRequiredView(source, R.id.tv_invest_type, "field 'mTvInvestType'");
    target.mTvInvestType = finder.castView(view, R.id.tv_invest_type, "field 'mTvInvestType'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields drops the fragment's hold on the old view tree.
    target.mTvRiskLevel = null;
    target.mTvInvestTerm = null;
    target.mTvInvestType = null;
  }
}
