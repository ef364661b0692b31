/*
 * Binds the search field and delete icon of a ChannelSelectFragment's layout, routes delete clicks
 * to its onClick through a debouncing listener, and nulls both fields on unbind. Unlike the
 * ChannelFragment binder, it has no make-channel row to wire.
 */
package com.gx.tjyc.ui.marketing;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

// Generated code from Butter Knife. Do not modify!
public class ChannelSelectFragment$$ViewBinder<T extends ChannelSelectFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search_input, "field 'mEtSearchInput'");
    target.mEtSearchInput = finder.castView(view, R.id.et_search_input, "field 'mEtSearchInput'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'mIvDelete' and method 'onClick'");
    target.mIvDelete = finder.castView(view, R.id.iv_delete, "field 'mIvDelete'");
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mEtSearchInput = null;
    target.mIvDelete = null;
  }
}
