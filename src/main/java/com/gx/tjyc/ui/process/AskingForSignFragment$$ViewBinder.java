/*
 * Connects AskingForSignFragment to its inflated layout. bind looks up three text views by
 * resource id and stores them in the fragment's fields. It then gives five clickable views a
 * DebouncingOnClickListener that forwards each click to target.onClick, which tells them apart by
 * view id. unbind clears only the three field references, so the click listeners stay on the
 * views.
 */
package com.gx.tjyc.ui.process;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class AskingForSignFragment$$ViewBinder<T extends AskingForSignFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted text names the
    // field or method in that failure message.
    view = finder.findRequiredView(source, R.id.tv_reason, "field 'mTvReason'");
    target.mTvReason = finder.castView(view, R.id.tv_reason, "field 'mTvReason'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.tv_notify, "field 'mTvNotify'");
    target.mTvNotify = finder.castView(view, R.id.tv_notify, "field 'mTvNotify'");
    // All five listeners pass the clicked view on unchanged, so a clickable view added here also
    // needs a matching case in the fragment's onClick switch.
    view = finder.findRequiredView(source, R.id.rl_time, "method 'onClick'");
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
    view = finder.findRequiredView(source, R.id.rl_reason, "method 'onClick'");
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
    view = finder.findRequiredView(source, R.id.rl_process_route, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTvReason = null;
    target.mTvTime = null;
    target.mTvNotify = null;
  }
}
