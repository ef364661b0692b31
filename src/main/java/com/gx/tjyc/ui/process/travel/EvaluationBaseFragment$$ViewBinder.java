/*
 * Looks up the seven step-indicator views of an EvaluationBaseFragment layout and assigns them to
 * the target's fields, then clears them again on unbind. Subclass binders call bind and unbind
 * through super before handling their own views, so these fields are set first and cleared first.
 */
package com.gx.tjyc.ui.process.travel;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class EvaluationBaseFragment$$ViewBinder<T extends EvaluationBaseFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so every layout bound this way must contain
    // all seven ids; the quoted text names the field in that failure message.
    view = finder.findRequiredView(source, R.id.iv_first, "field 'mIvFirst'");
    target.mIvFirst = finder.castView(view, R.id.iv_first, "field 'mIvFirst'");
    view = finder.findRequiredView(source, R.id.v_line_first, "field 'mVLineFirst'");
    // Connector lines are kept as plain View, so no cast is needed.
    target.mVLineFirst = view;
    view = finder.findRequiredView(source, R.id.iv_second, "field 'mIvSecond'");
    target.mIvSecond = finder.castView(view, R.id.iv_second, "field 'mIvSecond'");
    view = finder.findRequiredView(source, R.id.v_line_second, "field 'mVLineSecond'");
    target.mVLineSecond = view;
    view = finder.findRequiredView(source, R.id.iv_third, "field 'mIvThird'");
    target.mIvThird = finder.castView(view, R.id.iv_third, "field 'mIvThird'");
    view = finder.findRequiredView(source, R.id.v_line_third, "field 'mVLineThird'");
    target.mVLineThird = view;
    view = finder.findRequiredView(source, R.id.iv_fourth, "field 'mIvFourth'");
    target.mIvFourth = finder.castView(view, R.id.iv_fourth, "field 'mIvFourth'");
  }

  @Override
  public void unbind(T target) {
    target.mIvFirst = null;
    target.mVLineFirst = null;
    target.mIvSecond = null;
    target.mVLineSecond = null;
    target.mIvThird = null;
    target.mVLineThird = null;
    target.mIvFourth = null;
  }
}
