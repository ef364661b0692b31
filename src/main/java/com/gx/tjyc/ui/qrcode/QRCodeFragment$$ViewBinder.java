/*
 * Butter Knife binder that looks up QRCodeFragment's container and tip views by id, casts them
 * into its fields, and clears them again on unbind.
 */
package com.gx.tjyc.ui.qrcode;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class QRCodeFragment$$ViewBinder<T extends QRCodeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails if the id is absent from the layout; the quoted field name only feeds
   * that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_container, "field 'mRlContainer'");
    target.mRlContainer = (RelativeLayout) finder.castView(view, R.id.rl_container, "field 'mRlContainer'");
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'mTvTip'");
    target.mTvTip = (TextView) finder.castView(view, R.id.tv_tip, "field 'mTvTip'");
  }

  /**
   * Nulls the references so the fragment stops holding views after they are torn down.
   */
  @Override public void unbind(T target) {
    target.mRlContainer = null;
    target.mTvTip = null;
  }
}
