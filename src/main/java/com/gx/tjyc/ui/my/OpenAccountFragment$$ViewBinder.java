/*
 * Copies views from the fragment's layout into its @Bind fields and attaches the invite click
 * handler, following the ButterKnife ViewBinder contract. bind runs against the inflated source,
 * and unbind clears the fields afterwards.
 */
package com.gx.tjyc.ui.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class OpenAccountFragment$$ViewBinder<T extends com.gx.tjyc.ui.my.OpenAccountFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source. castView casts to the field's
    // declared type. A layout that lacks these ids, or uses other widget types, therefore fails at
    // bind time.
    view = finder.findRequiredView(source, R.id.iv_open_account, "field 'mIvOpenAccount'");
    target.mIvOpenAccount = finder.castView(view, R.id.iv_open_account, "field 'mIvOpenAccount'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_dept, "field 'mTvDept'");
    target.mTvDept = finder.castView(view, R.id.tv_dept, "field 'mTvDept'");
    view = finder.findRequiredView(source, R.id.tv_telephone, "field 'mTvTelephone'");
    target.mTvTelephone = finder.castView(view, R.id.tv_telephone, "field 'mTvTelephone'");
    view = finder.findRequiredView(source, R.id.tv_email, "field 'mTvEmail'");
    target.mTvEmail = finder.castView(view, R.id.tv_email, "field 'mTvEmail'");
    // The invite image is looked up only to hold its listener, so no field keeps it and unbind
    // never touches it. DebouncingOnClickListener ignores rapid repeat clicks.
    view = finder.findRequiredView(source, R.id.iv_invited_open_account, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulls only the five view fields. The click listener stays on its view.
    target.mIvOpenAccount = null;
    target.mTvName = null;
    target.mTvDept = null;
    target.mTvTelephone = null;
    target.mTvEmail = null;
  }
}
