/*
 * Connects SelectAuthFragment's annotated view fields and its click handler to the views of the
 * inflated layout, and clears those fields again. bind looks up each view by resource id through
 * the Finder, casts it to the field's type and stores it on the target. The four clickable views
 * get a debouncing listener that forwards to onViewClicked. unbind nulls the same fields so the
 * fragment keeps no view references after unbinding.
 */
package com.gx.tjyc.ui.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

/**
 * T is bounded to SelectAuthFragment so bind and unbind can write its package-visible fields
 * directly, without reflection.
 */
public class SelectAuthFragment$$ViewBinder<T extends com.gx.tjyc.ui.shop.SelectAuthFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup; each view is cast and stored before the
    // next findRequiredView call overwrites it.
    View view;
    // findRequiredView fails with an error quoting the description string if the layout lacks this
    // id, and castView fails the same way if the view is not the field's type, so a layout change
    // surfaces at bind time rather than as a later null field.
    view = (View) finder.findRequiredView(source, R.id.iv_public_tag, "field 'mIvPublicTag'");
    target.mIvPublicTag = (ImageView) finder.castView(view, R.id.iv_public_tag, "field 'mIvPublicTag'");
    view = (View) finder.findRequiredView(source, R.id.rl_public, "field 'mRlPublic' and method 'onViewClicked'");
    target.mRlPublic = (RelativeLayout) finder.castView(view, R.id.rl_public, "field 'mRlPublic'");
    // ButterKnife's debouncing listener drops a click that arrives while another debounced click
    // is still being handled, so a rapid double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_risk_tag, "field 'mIvRiskTag'");
    target.mIvRiskTag = (ImageView) finder.castView(view, R.id.iv_risk_tag, "field 'mIvRiskTag'");
    view = (View) finder.findRequiredView(source, R.id.iv_risk_down_up, "field 'mIvRiskDownUp'");
    target.mIvRiskDownUp = (ImageView) finder.castView(view, R.id.iv_risk_down_up, "field 'mIvRiskDownUp'");
    view = (View) finder.findRequiredView(source, R.id.rl_auth, "field 'mRlAuth' and method 'onViewClicked'");
    target.mRlAuth = (RelativeLayout) finder.castView(view, R.id.rl_auth, "field 'mRlAuth'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_risk_level_group, "field 'mLlRiskLevelGroup'");
    target.mLlRiskLevelGroup = (LinearLayout) finder.castView(view, R.id.ll_risk_level_group, "field 'mLlRiskLevelGroup'");
    view = (View) finder.findRequiredView(source, R.id.iv_term_tag, "field 'mIvTermTag'");
    target.mIvTermTag = (ImageView) finder.castView(view, R.id.iv_term_tag, "field 'mIvTermTag'");
    view = (View) finder.findRequiredView(source, R.id.iv_term_down_up, "field 'mIvTermDownUp'");
    target.mIvTermDownUp = (ImageView) finder.castView(view, R.id.iv_term_down_up, "field 'mIvTermDownUp'");
    view = (View) finder.findRequiredView(source, R.id.rl_investment_term, "field 'mRlInvestmentTerm' and method 'onViewClicked'");
    target.mRlInvestmentTerm = (RelativeLayout) finder.castView(view, R.id.rl_investment_term, "field 'mRlInvestmentTerm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_inverstment_term_group, "field 'mLlInverstmentTermGroup'");
    target.mLlInverstmentTermGroup = (LinearLayout) finder.castView(view, R.id.ll_inverstment_term_group, "field 'mLlInverstmentTermGroup'");
    view = (View) finder.findRequiredView(source, R.id.iv_type_tag, "field 'mIvTypeTag'");
    target.mIvTypeTag = (ImageView) finder.castView(view, R.id.iv_type_tag, "field 'mIvTypeTag'");
    view = (View) finder.findRequiredView(source, R.id.iv_type_down_up, "field 'mIvTypeDownUp'");
    target.mIvTypeDownUp = (ImageView) finder.castView(view, R.id.iv_type_down_up, "field 'mIvTypeDownUp'");
    view = (View) finder.findRequiredView(source, R.id.rl_investment_type, "field 'mRlInvestmentType' and method 'onViewClicked'");
    target.mRlInvestmentType = (RelativeLayout) finder.castView(view, R.id.rl_investment_type, "field 'mRlInvestmentType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_inverstment_type_group, "field 'mLlInverstmentTypeGroup'");
    target.mLlInverstmentTypeGroup = (LinearLayout) finder.castView(view, R.id.ll_inverstment_type_group, "field 'mLlInverstmentTypeGroup'");
    // The confirm button is bound only for its click; there is no field for it, which is why
    // unbind has nothing to clear for it.
    view = (View) finder.findRequiredView(source, R.id.tv_sure, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mIvPublicTag = null;
    target.mRlPublic = null;
    target.mIvRiskTag = null;
    target.mIvRiskDownUp = null;
    target.mRlAuth = null;
    target.mLlRiskLevelGroup = null;
    target.mIvTermTag = null;
    target.mIvTermDownUp = null;
    target.mRlInvestmentTerm = null;
    target.mLlInverstmentTermGroup = null;
    target.mIvTypeTag = null;
    target.mIvTypeDownUp = null;
    target.mRlInvestmentType = null;
    target.mLlInverstmentTypeGroup = null;
  }
}
