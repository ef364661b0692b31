/*
 * Binds VersionUpdateFragment's four version views and sends taps on the new-version row and the
 * version-log row to its onClick. Each tap goes through DebouncingOnClickListener, which drops
 * rapid repeat clicks.
 */
package com.gx.tjyc.ui.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class VersionUpdateFragment$$ViewBinder<T extends VersionUpdateFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_version_name, "field 'mTvVersionName'");
    target.mTvVersionName = finder.castView(view, R.id.tv_version_name, "field 'mTvVersionName'");
    view = finder.findRequiredView(source, R.id.img_version_new, "field 'mImgVersionNew'");
    target.mImgVersionNew = finder.castView(view, R.id.img_version_new, "field 'mImgVersionNew'");
    view = finder.findRequiredView(source, R.id.tv_version_name_new, "field 'mTvVersionNameNew'");
    target.mTvVersionNameNew = finder.castView(view, R.id.tv_version_name_new, "field 'mTvVersionNameNew'");
    // rl_version_new is both stored in a field and given a click listener. rl_version_log only
    // gets the listener, which is why it has no field and is not cleared in unbind.
    view = finder.findRequiredView(source, R.id.rl_version_new, "field 'mRlVersionNew' and method 'onClick'");
    target.mRlVersionNew = finder.castView(view, R.id.rl_version_new, "field 'mRlVersionNew'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_version_log, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the four fields are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.mTvVersionName = null;
    target.mImgVersionNew = null;
    target.mTvVersionNameNew = null;
    target.mRlVersionNew = null;
  }
}
