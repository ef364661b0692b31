/*
 * Attaches one click listener to each of the nine leave-type rows of AskingForLeaveFragment. Every
 * listener forwards to the fragment's single onClick, which tells the rows apart by view id.
 */
package com.gx.tjyc.ui.process;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

/**
 * Implements ViewBinder directly, so no parent binder runs before or after this one.
 */
public class AskingForLeaveFragment$$ViewBinder<T extends AskingForLeaveFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The row must exist in the layout. If it is absent, findRequiredView throws, and the "method
    // 'onClick'" text names the target in the error.
    view = finder.findRequiredView(source, R.id.ll_nianjia, "method 'onClick'");
    // The debouncing listener suppresses extra clicks that arrive in a quick burst, so a double
    // tap does not open the same form twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        // target is declared final so each anonymous listener can capture it.
        target.onClick(v);
      }
    });
    // The remaining rows are wired exactly like ll_nianjia. Only the id differs, and the id is
    // what onClick switches on.
    view = finder.findRequiredView(source, R.id.ll_bingjia, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_chanjia, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_hunjia, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_sangjia, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_peichanjia, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_liuchanjia, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_chanjianjia, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_shijia, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Left empty because bind stores no view in any field. The listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
  }
}
