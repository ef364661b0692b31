/*
 * Connects the fragment's layout to its fields. bind looks up each required view by id in source,
 * casts it to the field's type and assigns it to the matching field of the target. The sub-type
 * text, the region text and the add image also get a click listener that forwards to
 * target.onClick. unbind sets the same eleven fields back to null.
 */
package com.gx.tjyc.ui.quanceng.customer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

/**
 * The type parameter lets the same binder serve EntAgentFragment and any subclass, since it only
 * touches fields and onClick declared on EntAgentFragment.
 */
public class EntAgentFragment$$ViewBinder<T extends com.gx.tjyc.ui.quanceng.customer.EntAgentFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. The quoted description names the field, and the method
    // where there is one, so the exception that findRequiredView throws for a missing id says
    // which binding failed.
    View view;
    view = finder.findRequiredView(source, R.id.et_contact, "field 'mEtContact'");
    target.mEtContact = finder.castView(view, R.id.et_contact, "field 'mEtContact'");
    view = finder.findRequiredView(source, R.id.et_position, "field 'mEtPosition'");
    target.mEtPosition = finder.castView(view, R.id.et_position, "field 'mEtPosition'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'mEtPhone'");
    target.mEtPhone = finder.castView(view, R.id.et_phone, "field 'mEtPhone'");
    view = finder.findRequiredView(source, R.id.rv_type, "field 'mRvType'");
    target.mRvType = finder.castView(view, R.id.rv_type, "field 'mRvType'");
    view = finder.findRequiredView(source, R.id.tv_type_sub, "field 'mTvTypeSub' and method 'onClick'");
    target.mTvTypeSub = finder.castView(view, R.id.tv_type_sub, "field 'mTvTypeSub'");
    // ButterKnife's DebouncingOnClickListener ignores further clicks on any such listener until
    // its posted re-enable runs. A quick double tap therefore calls onClick once, not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_region, "field 'mTvRegion' and method 'onClick'");
    target.mTvRegion = finder.castView(view, R.id.tv_region, "field 'mTvRegion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_remark, "field 'mEtRemark'");
    target.mEtRemark = finder.castView(view, R.id.et_remark, "field 'mEtRemark'");
    view = finder.findRequiredView(source, R.id.iv_add, "field 'mIvAdd' and method 'onClick'");
    target.mIvAdd = finder.castView(view, R.id.iv_add, "field 'mIvAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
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
    // Clearing every bound field stops the fragment from holding views of a layout that has been
    // torn down. Each field nulled here is one that bind assigned.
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
