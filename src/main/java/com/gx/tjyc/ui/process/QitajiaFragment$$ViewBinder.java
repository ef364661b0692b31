/*
 * Connects QitajiaFragment's view fields and its click handler to the inflated layout. bind finds
 * six required views by id and casts each into the matching target field, then gives four more ids
 * a DebouncingOnClickListener that forwards to target.onClick. unbind clears the six fields again.
 * Every lookup is required, so a layout lacking any of the ten ids makes bind throw, with the
 * description string in the error.
 */
package com.gx.tjyc.ui.process;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class QitajiaFragment$$ViewBinder<T extends QitajiaFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument only names the field in the error raised when the id is absent or the
    // view has the wrong type.
    view = finder.findRequiredView(source, R.id.tv_type, "field 'mTvType'");
    target.mTvType = finder.castView(view, R.id.tv_type, "field 'mTvType'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.tv_leave_days, "field 'mTvLeaveDays'");
    target.mTvLeaveDays = finder.castView(view, R.id.tv_leave_days, "field 'mTvLeaveDays'");
    view = finder.findRequiredView(source, R.id.tv_used_days, "field 'mTvUsedDays'");
    target.mTvUsedDays = finder.castView(view, R.id.tv_used_days, "field 'mTvUsedDays'");
    view = finder.findRequiredView(source, R.id.et_detail_reason, "field 'mEtDetailReason'");
    target.mEtDetailReason = finder.castView(view, R.id.et_detail_reason, "field 'mEtDetailReason'");
    view = finder.findRequiredView(source, R.id.tv_notify, "field 'mTvNotify'");
    target.mTvNotify = finder.castView(view, R.id.tv_notify, "field 'mTvNotify'");
    view = finder.findRequiredView(source, R.id.rl_leval_time, "method 'onClick'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap runs
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_process_route, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_notify, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners stay on their views.
   */
  @Override
  public void unbind(T target) {
    target.mTvType = null;
    target.mTvTime = null;
    target.mTvLeaveDays = null;
    target.mTvUsedDays = null;
    target.mEtDetailReason = null;
    target.mTvNotify = null;
  }
}
