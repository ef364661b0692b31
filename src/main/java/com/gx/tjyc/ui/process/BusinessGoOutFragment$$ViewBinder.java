/*
 * Binds the fields and click handlers of BusinessGoOutFragment through ButterKnife. bind looks up
 * six views and stores them in the target's fields, then attaches one debounced click listener to
 * each of six clickable views, all forwarding to the target's single onClick. unbind clears only
 * the six field references.
 */
package com.gx.tjyc.ui.process;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class BusinessGoOutFragment$$ViewBinder<T extends com.gx.tjyc.ui.process.BusinessGoOutFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from source, so
    // every id here must exist in the layout. castView then converts the view to the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.et_out_location, "field 'mEtOutLocation'");
    target.mEtOutLocation = finder.castView(view, R.id.et_out_location, "field 'mEtOutLocation'");
    view = finder.findRequiredView(source, R.id.tv_out_type, "field 'mTvOutType'");
    target.mTvOutType = finder.castView(view, R.id.tv_out_type, "field 'mTvOutType'");
    view = finder.findRequiredView(source, R.id.tv_accompany, "field 'mTvAccompany'");
    target.mTvAccompany = finder.castView(view, R.id.tv_accompany, "field 'mTvAccompany'");
    view = finder.findRequiredView(source, R.id.et_detail_reason, "field 'mEtDetailReason'");
    target.mEtDetailReason = finder.castView(view, R.id.et_detail_reason, "field 'mEtDetailReason'");
    view = finder.findRequiredView(source, R.id.tv_notify, "field 'mTvNotify'");
    target.mTvNotify = finder.castView(view, R.id.tv_notify, "field 'mTvNotify'");
    // All six clickable ids share one handler. BusinessGoOutFragment.onClick tells them apart by
    // view id, so a new id needs a matching case there.
    view = finder.findRequiredView(source, R.id.rl_out_time, "method 'onClick'");
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous one
    // has been handled. A quick double tap on a row therefore reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_out_type, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_accompany, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_process_route, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_notify, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared. The click listeners set in bind stay on their views.
   */
  @Override
  public void unbind(T target) {
    target.mTvTime = null;
    target.mEtOutLocation = null;
    target.mTvOutType = null;
    target.mTvAccompany = null;
    target.mEtDetailReason = null;
    target.mTvNotify = null;
  }
}
