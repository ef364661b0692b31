/*
 * Connects the views of the leave form layout to the fields of a HunjiaFragment and routes their
 * clicks to its single onClick method. bind runs first: it looks up each view by id in the source,
 * casts it to the field's declared type and stores it on the target. unbind later clears the same
 * twelve fields. routeTv is the one view that gets a click handler but no field.
 */
package com.gx.tjyc.ui.process;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class HunjiaFragment$$ViewBinder<T extends HunjiaFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the quoted field or method when the id is absent,
   * so every id listed here must exist in the inflated layout.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_bottom, "field 'mCommitView' and method 'onClick'");
    // mCommitView is declared as a plain View, so it is stored without the castView step that the
    // typed fields need.
    target.mCommitView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-arms, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.timeTv, "field 'mDurationTv' and method 'onClick'");
    target.mDurationTv = finder.castView(view, R.id.timeTv, "field 'mDurationTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.begDaysTv, "field 'mBegDaysTv'");
    target.mBegDaysTv = finder.castView(view, R.id.begDaysTv, "field 'mBegDaysTv'");
    view = finder.findRequiredView(source, R.id.usedDaysTv, "field 'mUsedDaysTv'");
    target.mUsedDaysTv = finder.castView(view, R.id.usedDaysTv, "field 'mUsedDaysTv'");
    view = finder.findRequiredView(source, R.id.reasonTv, "field 'mReasonEt'");
    target.mReasonEt = finder.castView(view, R.id.reasonTv, "field 'mReasonEt'");
    view = finder.findRequiredView(source, R.id.weiwenTv, "field 'mWeiWenTv' and method 'onClick'");
    target.mWeiWenTv = finder.castView(view, R.id.weiwenTv, "field 'mWeiWenTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.shouhuoBlock, "field 'shouhuoBlock'");
    target.shouhuoBlock = view;
    view = finder.findRequiredView(source, R.id.shouhuorenEt, "field 'shouhuorenEt'");
    target.shouhuorenEt = finder.castView(view, R.id.shouhuorenEt, "field 'shouhuorenEt'");
    view = finder.findRequiredView(source, R.id.phoneEt, "field 'phoneEt'");
    target.phoneEt = finder.castView(view, R.id.phoneEt, "field 'phoneEt'");
    view = finder.findRequiredView(source, R.id.addressEt, "field 'addressEt'");
    target.addressEt = finder.castView(view, R.id.addressEt, "field 'addressEt'");
    view = finder.findRequiredView(source, R.id.notifyTv, "field 'mZhihuiTv' and method 'onClick'");
    target.mZhihuiTv = finder.castView(view, R.id.notifyTv, "field 'mZhihuiTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mRoot = finder.castView(view, R.id.root, "field 'mRoot'");
    // The description names only a method because routeTv has no field; the lookup still ensures
    // the view exists before its listener is set.
    view = finder.findRequiredView(source, R.id.routeTv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Only fields are nulled here; the click listeners stay on the views and still hold the target
   * through their captured reference.
   */
  @Override
  public void unbind(T target) {
    target.mCommitView = null;
    target.mDurationTv = null;
    target.mBegDaysTv = null;
    target.mUsedDaysTv = null;
    target.mReasonEt = null;
    target.mWeiWenTv = null;
    target.shouhuoBlock = null;
    target.shouhuorenEt = null;
    target.phoneEt = null;
    target.addressEt = null;
    target.mZhihuiTv = null;
    target.mRoot = null;
  }
}
