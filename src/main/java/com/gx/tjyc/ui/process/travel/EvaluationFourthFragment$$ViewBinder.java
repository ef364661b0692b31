/*
 * Extends the base binder with the fourth step's four rating options, each bound both as a field
 * and to onClick, plus the commit button, which only gets the click handler. All five listeners
 * forward to the same onClick, which tells them apart by view id.
 */
package com.gx.tjyc.ui.process.travel;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class EvaluationFourthFragment$$ViewBinder<T extends EvaluationFourthFragment> extends EvaluationBaseFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Required lookup: the layout must contain ctv_rate_1 to ctv_rate_4 and ll_commit, or binding
    // fails with the quoted description.
    view = finder.findRequiredView(source, R.id.ctv_rate_1, "field 'mCtvRate1' and method 'onClick'");
    target.mCtvRate1 = finder.castView(view, R.id.ctv_rate_1, "field 'mCtvRate1'");
    // view still refers to the rating option here, so the listener is attached to the same view
    // that was just cast into the field.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ctv_rate_2, "field 'mCtvRate2' and method 'onClick'");
    target.mCtvRate2 = finder.castView(view, R.id.ctv_rate_2, "field 'mCtvRate2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ctv_rate_3, "field 'mCtvRate3' and method 'onClick'");
    target.mCtvRate3 = finder.castView(view, R.id.ctv_rate_3, "field 'mCtvRate3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ctv_rate_4, "field 'mCtvRate4' and method 'onClick'");
    target.mCtvRate4 = finder.castView(view, R.id.ctv_rate_4, "field 'mCtvRate4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_commit, "method 'onClick'");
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

    // Only the rating fields are cleared here; the base unbind above has already cleared the
    // shared strip fields.
    target.mCtvRate1 = null;
    target.mCtvRate2 = null;
    target.mCtvRate3 = null;
    target.mCtvRate4 = null;
  }
}
