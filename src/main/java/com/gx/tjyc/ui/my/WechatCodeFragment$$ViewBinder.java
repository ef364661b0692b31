/*
 * Binds WechatCodeFragment's image and its four contact text views, and sends taps on the image to
 * the fragment's onClick through a DebouncingOnClickListener. unbind clears the five fields but
 * leaves the listener on the image view.
 */
package com.gx.tjyc.ui.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class WechatCodeFragment$$ViewBinder<T extends WechatCodeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names both the field and the method, so a missing iv_wechat view reports
    // both in its error.
    view = finder.findRequiredView(source, R.id.iv_wechat, "field 'mIvWechat' and method 'onClick'");
    target.mIvWechat = finder.castView(view, R.id.iv_wechat, "field 'mIvWechat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_dept, "field 'mTvDept'");
    target.mTvDept = finder.castView(view, R.id.tv_dept, "field 'mTvDept'");
    view = finder.findRequiredView(source, R.id.tv_telephone, "field 'mTvTelephone'");
    target.mTvTelephone = finder.castView(view, R.id.tv_telephone, "field 'mTvTelephone'");
    view = finder.findRequiredView(source, R.id.tv_email, "field 'mTvEmail'");
    target.mTvEmail = finder.castView(view, R.id.tv_email, "field 'mTvEmail'");
  }

  @Override public void unbind(T target) {
    target.mIvWechat = null;
    target.mTvName = null;
    target.mTvDept = null;
    target.mTvTelephone = null;
    target.mTvEmail = null;
  }
}
