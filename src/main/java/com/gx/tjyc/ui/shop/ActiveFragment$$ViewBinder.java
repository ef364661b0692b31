/*
 * Binds ActiveFragment's views by id and routes clicks on four of them to the fragment's single
 * onClick, which tells them apart by view id. unbind clears only the fields; the click listeners
 * stay attached to the views.
 */
package com.gx.tjyc.ui.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class ActiveFragment$$ViewBinder<T extends ActiveFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar'");
    target.mIvAvatar = finder.castView(view, R.id.iv_avatar, "field 'mIvAvatar'");
    view = finder.findRequiredView(source, R.id.tv_mind, "field 'mTvMind'");
    target.mTvMind = finder.castView(view, R.id.tv_mind, "field 'mTvMind'");
    view = finder.findRequiredView(source, R.id.tv_special, "field 'mTvSpecial'");
    target.mTvSpecial = finder.castView(view, R.id.tv_special, "field 'mTvSpecial'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_identity, "field 'mTvIdentity'");
    target.mTvIdentity = finder.castView(view, R.id.tv_identity, "field 'mTvIdentity'");
    view = finder.findRequiredView(source, R.id.tv_mobile, "field 'mTvMobile'");
    target.mTvMobile = finder.castView(view, R.id.tv_mobile, "field 'mTvMobile'");
    view = finder.findRequiredView(source, R.id.rl_num, "field 'mRlNum'");
    // The field is a plain View, so no cast is needed; the fragment only changes its visibility.
    target.mRlNum = view;
    view = finder.findRequiredView(source, R.id.rl_num_line, "field 'mRlNumLine'");
    target.mRlNumLine = view;
    // tv_active is both a field and a click target, so one lookup serves both the cast and the
    // listener.
    view = finder.findRequiredView(source, R.id.tv_active, "field 'mTvActive' and method 'onClick'");
    target.mTvActive = finder.castView(view, R.id.tv_active, "field 'mTvActive'");
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled and reset, so a quick double tap fires onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // These row views have no field; they are looked up only to attach the listener.
    view = finder.findRequiredView(source, R.id.rl_mind, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_special, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_qrcode, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * The row views bound only for clicks have no field to clear.
   */
  @Override public void unbind(T target) {
    target.mIvAvatar = null;
    target.mTvMind = null;
    target.mTvSpecial = null;
    target.mTvName = null;
    target.mTvIdentity = null;
    target.mTvMobile = null;
    target.mRlNum = null;
    target.mRlNumLine = null;
    target.mTvActive = null;
  }
}
