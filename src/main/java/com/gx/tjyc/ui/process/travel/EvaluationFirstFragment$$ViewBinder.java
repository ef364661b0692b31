/*
 * Extends the base binder with the first step's answer field and its commit button, whose clicks
 * are routed to the fragment's onClick.
 */
package com.gx.tjyc.ui.process.travel;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class EvaluationFirstFragment$$ViewBinder<T extends EvaluationFirstFragment> extends EvaluationBaseFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.et_result, "field 'mEtResult'");
    target.mEtResult = finder.castView(view, R.id.et_result, "field 'mEtResult'");
    view = finder.findRequiredView(source, R.id.ll_commit, "method 'onClick'");
    // DebouncingOnClickListener ignores repeated taps made in quick succession, so a double tap on
    // commit opens the next step only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.mEtResult = null;
  }
}
