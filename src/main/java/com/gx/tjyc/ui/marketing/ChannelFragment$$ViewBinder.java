/*
 * Binds the search field, the delete icon and the make-channel row from the inflated layout onto a
 * ChannelFragment, routes clicks on the icon and the row to its onClick, and clears both view
 * fields again on unbind.
 */
package com.gx.tjyc.ui.marketing;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

// Generated code from Butter Knife. Do not modify!
public class ChannelFragment$$ViewBinder<T extends ChannelFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the layout, so a missing view shows up at
    // bind time.
    view = finder.findRequiredView(source, R.id.et_search_input, "field 'mEtSearchInput'");
    target.mEtSearchInput = finder.castView(view, R.id.et_search_input, "field 'mEtSearchInput'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'mIvDelete' and method 'onClick'");
    target.mIvDelete = finder.castView(view, R.id.iv_delete, "field 'mIvDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_make_channel, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the two fields are nulled; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.mEtSearchInput = null;
    target.mIvDelete = null;
  }
}
