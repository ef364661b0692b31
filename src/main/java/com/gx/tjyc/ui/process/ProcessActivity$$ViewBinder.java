/*
 * Connects the three tab labels of ProcessActivity's layout to its fields and sends clicks on any
 * of them to the activity's single onClick handler, which branches on the view id; unbind releases
 * the field references.
 */
package com.gx.tjyc.ui.process;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class ProcessActivity$$ViewBinder<T extends ProcessActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup throws if the id is missing from the source, and the quoted description goes into
   * the message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_todo, "field 'mTvTodo' and method 'onClick'");
    target.mTvTodo = finder.castView(view, R.id.tv_todo, "field 'mTvTodo'");
    // The debouncing listener drops a second click that arrives before it re-enables on the next
    // main-thread pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_done, "field 'mTvDone' and method 'onClick'");
    target.mTvDone = finder.castView(view, R.id.tv_done, "field 'mTvDone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_notify, "field 'mTvNotify' and method 'onClick'");
    target.mTvNotify = finder.castView(view, R.id.tv_notify, "field 'mTvNotify'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.mTvTodo = null;
    target.mTvDone = null;
    target.mTvNotify = null;
  }
}
