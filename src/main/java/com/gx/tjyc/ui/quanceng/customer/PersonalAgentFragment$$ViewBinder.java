/*
 * Connects a PersonalAgentFragment's fields and click handler to the views in its layout. bind
 * looks up each required view by id in source, casts it to the field's type and stores it on
 * target. The five clickable views (subtype, region, mode, time and add picture) also get a
 * DebouncingOnClickListener that forwards to target.onClick. unbind sets each field back to null,
 * so the fields are usable only between bind and unbind.
 */
package com.gx.tjyc.ui.quanceng.customer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

/**
 * The bound on T guarantees that every field assigned below exists on target, for
 * PersonalAgentFragment and any subclass of it.
 */
public class PersonalAgentFragment$$ViewBinder<T extends PersonalAgentFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root that the finder searches. findRequiredView fails with the given description
   * when an id is missing, and castView fails when the view has another type, so a layout missing
   * any of these ids cannot be bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each view that needs both a field and a listener, so one lookup serves both.
    View view;
    target.mEtContact = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_contact, "field 'mEtContact'"), R.id.et_contact, "field 'mEtContact'");
    target.mEtPosition = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_position, "field 'mEtPosition'"), R.id.et_position, "field 'mEtPosition'");
    target.mEtPhone = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_phone, "field 'mEtPhone'"), R.id.et_phone, "field 'mEtPhone'");
    target.mRvType = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_type, "field 'mRvType'"), R.id.rv_type, "field 'mRvType'");
    // Held in view so the listener is attached to the same instance that is stored in mTvTypeSub.
    view = (View) finder.findRequiredView(source, R.id.tv_type_sub, "field 'mTvTypeSub' and method 'onClick'");
    target.mTvTypeSub = (TextView) finder.castView(view, R.id.tv_type_sub, "field 'mTvTypeSub'");
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
    // pending, so a quick double tap opens only one dialog or picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Every bound click goes to the same onClick, which tells the views apart by their id.
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_region, "field 'mTvRegion' and method 'onClick'");
    target.mTvRegion = (TextView) finder.castView(view, R.id.tv_region, "field 'mTvRegion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtRemark = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_remark, "field 'mEtRemark'"), R.id.et_remark, "field 'mEtRemark'");
    target.mRvCooperation = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_cooperation, "field 'mRvCooperation'"), R.id.rv_cooperation, "field 'mRvCooperation'");
    target.mRvTheme = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_theme, "field 'mRvTheme'"), R.id.rv_theme, "field 'mRvTheme'");
    target.mEtThemeName = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_theme_name, "field 'mEtThemeName'"), R.id.et_theme_name, "field 'mEtThemeName'");
    view = (View) finder.findRequiredView(source, R.id.tv_mode, "field 'mTvMode' and method 'onClick'");
    target.mTvMode = (TextView) finder.castView(view, R.id.tv_mode, "field 'mTvMode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime' and method 'onClick'");
    target.mTvTime = (TextView) finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtCount = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_count, "field 'mEtCount'"), R.id.et_count, "field 'mEtCount'");
    target.mEtSource = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_source, "field 'mEtSource'"), R.id.et_source, "field 'mEtSource'");
    target.mLlCooperation = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_cooperation, "field 'mLlCooperation'"), R.id.ll_cooperation, "field 'mLlCooperation'");
    // The add-picture icon is wired like the text views; through onClick it opens the picture
    // chooser.
    view = (View) finder.findRequiredView(source, R.id.iv_add, "field 'mIvAdd' and method 'onClick'");
    target.mIvAdd = (ImageView) finder.castView(view, R.id.iv_add, "field 'mIvAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_count, "field 'mTvCount'"), R.id.tv_count, "field 'mTvCount'");
    target.mRlAdd = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_add, "field 'mRlAdd'"), R.id.rl_add, "field 'mRlAdd'");
    target.mRvPhoto = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_photo, "field 'mRvPhoto'"), R.id.rv_photo, "field 'mRvPhoto'");
  }

  /**
   * Only the fields are cleared. The listeners set in bind stay on their views and still hold
   * target through their enclosing anonymous classes.
   */
  @Override public void unbind(T target) {
    target.mEtContact = null;
    target.mEtPosition = null;
    target.mEtPhone = null;
    target.mRvType = null;
    target.mTvTypeSub = null;
    target.mTvRegion = null;
    target.mEtRemark = null;
    target.mRvCooperation = null;
    target.mRvTheme = null;
    target.mEtThemeName = null;
    target.mTvMode = null;
    target.mTvTime = null;
    target.mEtCount = null;
    target.mEtSource = null;
    target.mLlCooperation = null;
    target.mIvAdd = null;
    target.mTvCount = null;
    target.mRlAdd = null;
    target.mRvPhoto = null;
  }
}
