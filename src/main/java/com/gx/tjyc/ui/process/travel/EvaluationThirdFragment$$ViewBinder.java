/*
 * Binds the third evaluation step's summary and fee fields, and a click handler for the commit
 * row, onto the fragment. The parent binder's shared views are bound first. Unbind clears the two
 * fields after the parent clears its own.
 */
package com.gx.tjyc.ui.process.travel;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class EvaluationThirdFragment$$ViewBinder<T extends EvaluationThirdFragment> extends EvaluationBaseFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binds its views first, so the base-class fields are set before this step's
    // fields.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.et_result, "field 'mEtResult'");
    target.mEtResult = finder.castView(view, R.id.et_result, "field 'mEtResult'");
    view = finder.findRequiredView(source, R.id.et_fee, "field 'mEtFee'");
    target.mEtFee = finder.castView(view, R.id.et_fee, "field 'mEtFee'");
    // The commit row is looked up only to attach the listener and is never stored in a field, so
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ll_commit, "method 'onClick'");
    // Clicks are forwarded to the fragment's onClick, which branches on the view id.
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

    // Only the two EditText fields are cleared; the listener stays on the row view.
    target.mEtResult = null;
    target.mEtFee = null;
  }
}
