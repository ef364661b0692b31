/*
 * Wires the views of ClientBaseInfoFragment's layout into its fields and releases them again. bind
 * looks up each required view by resource ID in the source, casts it to the field's type and
 * stores it on the target. It also gives the back button a click listener that forwards to the
 * target's onViewClicked. unbind clears the same fields. The field list here must match the @Bind
 * fields and the @OnClick method declared on the fragment.
 */
package com.gx.tjyc.ui.client;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class ClientBaseInfoFragment$$ViewBinder<T extends ClientBaseInfoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout missing any of these IDs fails at bind time
   * instead of leaving a null field. The quoted text names the field or method in that failure
   * message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
    // dispatched, so a double tap on back reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRlHeader = finder.castView(finder.findRequiredView(source, R.id.rl_header, "field 'mRlHeader'"), R.id.rl_header, "field 'mRlHeader'");
    target.mIvClientImage = finder.castView(finder.findRequiredView(source, R.id.iv_client_image, "field 'mIvClientImage'"), R.id.iv_client_image, "field 'mIvClientImage'");
    target.mTvRiskLevel = finder.castView(finder.findRequiredView(source, R.id.tv_risk_level, "field 'mTvRiskLevel'"), R.id.tv_risk_level, "field 'mTvRiskLevel'");
    target.mTvEvaluatingTime = finder.castView(finder.findRequiredView(source, R.id.tv_evaluating_time, "field 'mTvEvaluatingTime'"), R.id.tv_evaluating_time, "field 'mTvEvaluatingTime'");
    target.mLlIcon = finder.castView(finder.findRequiredView(source, R.id.ll_icon, "field 'mLlIcon'"), R.id.ll_icon, "field 'mLlIcon'");
    target.mTlTablayout = finder.castView(finder.findRequiredView(source, R.id.tl_tablayout, "field 'mTlTablayout'"), R.id.tl_tablayout, "field 'mTlTablayout'");
    target.mLlBase = finder.castView(finder.findRequiredView(source, R.id.ll_base, "field 'mLlBase'"), R.id.ll_base, "field 'mLlBase'");
    target.mVpMyViewpager = finder.castView(finder.findRequiredView(source, R.id.vp_my_viewpager, "field 'mVpMyViewpager'"), R.id.vp_my_viewpager, "field 'mVpMyViewpager'");
    target.mTvLabel1 = finder.castView(finder.findRequiredView(source, R.id.tv_label1, "field 'mTvLabel1'"), R.id.tv_label1, "field 'mTvLabel1'");
    target.mTvLabel2 = finder.castView(finder.findRequiredView(source, R.id.tv_label2, "field 'mTvLabel2'"), R.id.tv_label2, "field 'mTvLabel2'");
    target.mTvLabel3 = finder.castView(finder.findRequiredView(source, R.id.tv_label3, "field 'mTvLabel3'"), R.id.tv_label3, "field 'mTvLabel3'");
    target.mTvLabel4 = finder.castView(finder.findRequiredView(source, R.id.tv_label4, "field 'mTvLabel4'"), R.id.tv_label4, "field 'mTvLabel4'");
    target.mTvLabel5 = finder.castView(finder.findRequiredView(source, R.id.tv_label5, "field 'mTvLabel5'"), R.id.tv_label5, "field 'mTvLabel5'");
    target.mTvLabel6 = finder.castView(finder.findRequiredView(source, R.id.tv_label6, "field 'mTvLabel6'"), R.id.tv_label6, "field 'mTvLabel6'");
  }

  /**
   * Nulls every field set in bind, so the fragment keeps no references to the views after its view
   * hierarchy is destroyed.
   */
  @Override public void unbind(T target) {
    target.mIvBack = null;
    target.mRlHeader = null;
    target.mIvClientImage = null;
    target.mTvRiskLevel = null;
    target.mTvEvaluatingTime = null;
    target.mLlIcon = null;
    target.mTlTablayout = null;
    target.mLlBase = null;
    target.mVpMyViewpager = null;
    target.mTvLabel1 = null;
    target.mTvLabel2 = null;
    target.mTvLabel3 = null;
    target.mTvLabel4 = null;
    target.mTvLabel5 = null;
    target.mTvLabel6 = null;
  }
}
