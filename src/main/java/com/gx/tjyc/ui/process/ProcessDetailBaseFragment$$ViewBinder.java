/*
 * Wires the fragment's bottom-bar layouts to its fields and to its click handler, then clears
 * those fields on unbind. bind finds each id in source, casts it into the matching protected
 * field, and attaches a debouncing listener that forwards to target.onClick, where a switch on the
 * view id decides the action. The route row gets a listener but no field, and unbind nulls the
 * seven fields while the listeners stay on the views.
 */
package com.gx.tjyc.ui.process;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class ProcessDetailBaseFragment$$ViewBinder<T extends ProcessDetailBaseFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the layout lacks this id, so any
    // layout given to this fragment must contain all eight bound ids.
    view = finder.findRequiredView(source, R.id.ll_accept_btn, "field 'mLlAcceptBtn' and method 'onClick'");
    target.mLlAcceptBtn = finder.castView(view, R.id.ll_accept_btn, "field 'mLlAcceptBtn'");
    // The debouncing wrapper ignores a tap that follows another too closely. All six buttons and
    // the route row forward to the same onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_decline_btn, "field 'mLlDeclineBtn' and method 'onClick'");
    target.mLlDeclineBtn = finder.castView(view, R.id.ll_decline_btn, "field 'mLlDeclineBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_callback_btn, "field 'mLlCallbackBtn' and method 'onClick'");
    target.mLlCallbackBtn = finder.castView(view, R.id.ll_callback_btn, "field 'mLlCallbackBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_remind_btn, "field 'mLlRemindBtn' and method 'onClick'");
    target.mLlRemindBtn = finder.castView(view, R.id.ll_remind_btn, "field 'mLlRemindBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_cancel_btn, "field 'mLlCancelBtn' and method 'onClick'");
    target.mLlCancelBtn = finder.castView(view, R.id.ll_cancel_btn, "field 'mLlCancelBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_resubmit_btn, "field 'mLlResubmitBtn' and method 'onClick'");
    target.mLlResubmitBtn = finder.castView(view, R.id.ll_resubmit_btn, "field 'mLlResubmitBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The bottom container gets no listener; it is only the view whose visibility
    // updateBottomButtons turns on.
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'mLlBottom'");
    target.mLlBottom = finder.castView(view, R.id.ll_bottom, "field 'mLlBottom'");
    // This row is bound only for its click, so unbind has no field of its own to clear for it.
    view = finder.findRequiredView(source, R.id.rl_process_route, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the field references are dropped, so the fragment must not touch these buttons after
   * unbind.
   */
  @Override public void unbind(T target) {
    target.mLlAcceptBtn = null;
    target.mLlDeclineBtn = null;
    target.mLlCallbackBtn = null;
    target.mLlRemindBtn = null;
    target.mLlCancelBtn = null;
    target.mLlResubmitBtn = null;
    target.mLlBottom = null;
  }
}
