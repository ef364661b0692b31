/*
 * Connects the views of a NianjiaFragment layout to the fragment's fields and its single click
 * handler. bind looks up each view by id in the source, casting it where the field type needs it,
 * and routes clicks on tv_submit, tv_notify, rl_time and rl_process_route to the fragment's
 * onClick. unbind nulls the seven fields so the fragment keeps no view references once its views
 * are gone.
 */
package com.gx.tjyc.ui.process;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class NianjiaFragment$$ViewBinder<T extends NianjiaFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout; the description string only
    // names the field and method in that failure message.
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'onClick'");
    target.mTvSubmit = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap on submit
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvTime = finder.castView(finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'"), R.id.tv_time, "field 'mTvTime'");
    target.mTvUsedDays = finder.castView(finder.findRequiredView(source, R.id.tv_used_days, "field 'mTvUsedDays'"), R.id.tv_used_days, "field 'mTvUsedDays'");
    target.mTvLeftDays = finder.castView(finder.findRequiredView(source, R.id.tv_left_days, "field 'mTvLeftDays'"), R.id.tv_left_days, "field 'mTvLeftDays'");
    target.mTvBegDays = finder.castView(finder.findRequiredView(source, R.id.tv_beg_days, "field 'mTvBegDays'"), R.id.tv_beg_days, "field 'mTvBegDays'");
    target.mEtReason = finder.castView(finder.findRequiredView(source, R.id.et_reason, "field 'mEtReason'"), R.id.et_reason, "field 'mEtReason'");
    view = finder.findRequiredView(source, R.id.tv_notify, "field 'mTvNotify' and method 'onClick'");
    target.mTvNotify = finder.castView(view, R.id.tv_notify, "field 'mTvNotify'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // rl_time and rl_process_route get listeners but no field, which is why unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.rl_time, "method 'onClick'");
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
  }

  @Override
  public void unbind(T target) {
    target.mTvSubmit = null;
    target.mTvTime = null;
    target.mTvUsedDays = null;
    target.mTvLeftDays = null;
    target.mTvBegDays = null;
    target.mEtReason = null;
    target.mTvNotify = null;
  }
}
