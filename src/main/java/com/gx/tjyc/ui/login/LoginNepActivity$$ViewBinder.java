/*
 * Connects LoginNepActivity's annotated view fields and click handler to the inflated layout. bind
 * looks up each view by id, casts it to the field's type and assigns it, failing with the quoted
 * field description when a view is missing or has the wrong type. unbind clears the same four
 * fields.
 */
package com.gx.tjyc.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class LoginNepActivity$$ViewBinder<T extends com.gx.tjyc.ui.login.LoginNepActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_root, "field 'mLlRoot'");
    target.mLlRoot = (LinearLayout) finder.castView(view, R.id.ll_root, "field 'mLlRoot'");
    view = finder.findRequiredView(source, R.id.sv_content, "field 'mSvContent'");
    target.mSvContent = (ScrollView) finder.castView(view, R.id.sv_content, "field 'mSvContent'");
    view = finder.findRequiredView(source, R.id.et_user_name, "field 'mEtUserName'");
    target.mEtUserName = (EditText) finder.castView(view, R.id.et_user_name, "field 'mEtUserName'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'mEtPassword'");
    target.mEtPassword = (EditText) finder.castView(view, R.id.et_password, "field 'mEtPassword'");
    // Clicks on the login button go through a debouncing listener, so rapid repeat taps are
    // dropped until the main thread has run its next queued task.
    view = finder.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mLlRoot = null;
    target.mSvContent = null;
    target.mEtUserName = null;
    target.mEtPassword = null;
  }
}
