/*
 * Binds the VPN login screen's layout views to the activity's fields. It also routes clicks on the
 * back icon and the login button to the activity's single onClick handler. bind looks up each view
 * by resource id, casts it to the field's declared type and stores it. unbind then nulls the same
 * eight fields.
 */
package com.gx.tjyc.ui.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class LoginVpnActivity$$ViewBinder<T extends com.gx.tjyc.ui.login.LoginVpnActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description text when the id is absent from the
    // layout, so every view bound here must exist in activity_login_vpn.
    view = finder.findRequiredView(source, R.id.ll_root, "field 'mLlRoot'");
    target.mLlRoot = finder.castView(view, R.id.ll_root, "field 'mLlRoot'");
    view = finder.findRequiredView(source, R.id.sv_content, "field 'mSvContent'");
    target.mSvContent = finder.castView(view, R.id.sv_content, "field 'mSvContent'");
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    // DebouncingOnClickListener drops further clicks until the main thread has run once more after
    // the previous click, so quick repeated taps reach onClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.et_vpn_password, "field 'mEtVpnPassword'");
    target.mEtVpnPassword = finder.castView(view, R.id.et_vpn_password, "field 'mEtVpnPassword'");
    view = finder.findRequiredView(source, R.id.et_token, "field 'mEtToken'");
    target.mEtToken = finder.castView(view, R.id.et_token, "field 'mEtToken'");
    view = finder.findRequiredView(source, R.id.tv_error_msg, "field 'mTvErrorMsg'");
    target.mTvErrorMsg = finder.castView(view, R.id.tv_error_msg, "field 'mTvErrorMsg'");
    view = finder.findRequiredView(source, R.id.cb_remember_vpn, "field 'mCbRememberVpn'");
    target.mCbRememberVpn = finder.castView(view, R.id.cb_remember_vpn, "field 'mCbRememberVpn'");
    // The login button is bound only for its click; no field keeps a reference to it.
    view = finder.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears only the fields set in bind; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mLlRoot = null;
    target.mSvContent = null;
    target.mBack = null;
    target.mTitle = null;
    target.mEtVpnPassword = null;
    target.mEtToken = null;
    target.mTvErrorMsg = null;
    target.mCbRememberVpn = null;
  }
}
