/*
 * Fills a VersionLogViewHolder's number, time and content text views and its divider from the row
 * view, and clears all four on unbind.
 */
package com.gx.tjyc.ui.my;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class VersionLogFragment$VersionLogViewHolder$$ViewBinder<T extends VersionLogFragment.VersionLogViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_version_num, "field 'mTvVersionNum'");
    target.mTvVersionNum = finder.castView(view, R.id.tv_version_num, "field 'mTvVersionNum'");
    view = finder.findRequiredView(source, R.id.tv_version_time, "field 'mTvVersionTime'");
    target.mTvVersionTime = finder.castView(view, R.id.tv_version_time, "field 'mTvVersionTime'");
    view = finder.findRequiredView(source, R.id.tv_version_content, "field 'mTvVersionContent'");
    target.mTvVersionContent = finder.castView(view, R.id.tv_version_content, "field 'mTvVersionContent'");
    // mLine is stored without castView because the field is a plain View, so a view of any type
    // with this id fits.
    view = finder.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mLine = view;
  }

  /**
   * Only the four holder fields are nulled; the views themselves and their contents are left as
   * they are.
   */
  @Override public void unbind(T target) {
    target.mTvVersionNum = null;
    target.mTvVersionTime = null;
    target.mTvVersionContent = null;
    target.mLine = null;
  }
}
