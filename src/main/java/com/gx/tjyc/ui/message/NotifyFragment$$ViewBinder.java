/*
 * Copies five views of the notify layout from the inflated source into the same-named
 * NotifyFragment fields: the title, department, content and time TextViews and the RelativeLayout
 * container. Each lookup goes through findRequiredView with a field description, so a layout that
 * lacks any of these ids fails at bind time instead of leaving a null field. unbind sets all five
 * fields back to null.
 */
package com.gx.tjyc.ui.message;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class NotifyFragment$$ViewBinder<T extends NotifyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_department, "field 'mTvDepartment'");
    target.mTvDepartment = finder.castView(view, R.id.tv_department, "field 'mTvDepartment'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = finder.castView(view, R.id.tv_content, "field 'mTvContent'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.rl_notify, "field 'mRlNotify'");
    target.mRlNotify = finder.castView(view, R.id.rl_notify, "field 'mRlNotify'");
  }

  @Override public void unbind(T target) {
    target.mTvTitle = null;
    target.mTvDepartment = null;
    target.mTvContent = null;
    target.mTvTime = null;
    target.mRlNotify = null;
  }
}
