/*
 * Connects PrivateAgentFragment's annotated fields to views in an inflated layout and routes three
 * views' clicks to its onClick method. bind looks each view up by id as a required view, casts it
 * to the field's declared type and stores it on the target. unbind must follow bind once the views
 * are gone, so the fragment keeps no stale view references.
 */
package com.gx.tjyc.ui.quanceng.customer;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class PrivateAgentFragment$$ViewBinder<T extends com.gx.tjyc.ui.quanceng.customer.PrivateAgentFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each listener below is attached to whichever view
    // it holds at that moment.
    View view;
    view = finder.findRequiredView(source, R.id.et_contact, "field 'mEtContact'");
    target.mEtContact = finder.castView(view, R.id.et_contact, "field 'mEtContact'");
    view = finder.findRequiredView(source, R.id.et_position, "field 'mEtPosition'");
    target.mEtPosition = finder.castView(view, R.id.et_position, "field 'mEtPosition'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'mEtPhone'");
    target.mEtPhone = finder.castView(view, R.id.et_phone, "field 'mEtPhone'");
    view = finder.findRequiredView(source, R.id.rv_type, "field 'mRvType'");
    target.mRvType = finder.castView(view, R.id.rv_type, "field 'mRvType'");
    // The description names both the field and onClick, so a failed lookup reports every binding
    // that depends on this id.
    view = finder.findRequiredView(source, R.id.tv_type_sub, "field 'mTvTypeSub' and method 'onClick'");
    target.mTvTypeSub = finder.castView(view, R.id.tv_type_sub, "field 'mTvTypeSub'");
    // The debouncing listener lets rapid repeated taps reach onClick once rather than several
    // times, so a quick double tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_region, "field 'mTvRegion' and method 'onClick'");
    target.mTvRegion = finder.castView(view, R.id.tv_region, "field 'mTvRegion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.et_remark, "field 'mEtRemark'");
    target.mEtRemark = finder.castView(view, R.id.et_remark, "field 'mEtRemark'");
    view = finder.findRequiredView(source, R.id.iv_add, "field 'mIvAdd' and method 'onClick'");
    target.mIvAdd = finder.castView(view, R.id.iv_add, "field 'mIvAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_count, "field 'mTvCount'");
    target.mTvCount = finder.castView(view, R.id.tv_count, "field 'mTvCount'");
    view = finder.findRequiredView(source, R.id.rl_add, "field 'mRlAdd'");
    target.mRlAdd = finder.castView(view, R.id.rl_add, "field 'mRlAdd'");
    view = finder.findRequiredView(source, R.id.rv_photo, "field 'mRvPhoto'");
    target.mRvPhoto = finder.castView(view, R.id.rv_photo, "field 'mRvPhoto'");
  }

  @Override
  public void unbind(T target) {
    // Clears all eleven bound fields; the click listeners set in bind stay on the views
    // themselves.
    target.mEtContact = null;
    target.mEtPosition = null;
    target.mEtPhone = null;
    target.mRvType = null;
    target.mTvTypeSub = null;
    target.mTvRegion = null;
    target.mEtRemark = null;
    target.mIvAdd = null;
    target.mTvCount = null;
    target.mRlAdd = null;
    target.mRvPhoto = null;
  }
}
