/*
 * Copies the QR image view and the four contact text views from the vcard layout into the
 * fragment's @Bind fields, and nulls those same five fields on unbind. No listeners are attached.
 * findRequiredView throws when an id is missing, and castView casts to the field type, so the
 * layout must contain each id with a matching widget.
 */
package com.gx.tjyc.ui.my;

import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class VCardFragment$$ViewBinder<T extends com.gx.tjyc.ui.my.VCardFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_vcard, "field 'mIvVcard'");
    target.mIvVcard = finder.castView(view, R.id.iv_vcard, "field 'mIvVcard'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_dept, "field 'mTvDept'");
    target.mTvDept = finder.castView(view, R.id.tv_dept, "field 'mTvDept'");
    view = finder.findRequiredView(source, R.id.tv_telephone, "field 'mTvTelephone'");
    target.mTvTelephone = finder.castView(view, R.id.tv_telephone, "field 'mTvTelephone'");
    view = finder.findRequiredView(source, R.id.tv_email, "field 'mTvEmail'");
    target.mTvEmail = finder.castView(view, R.id.tv_email, "field 'mTvEmail'");
  }

  @Override
  public void unbind(T target) {
    target.mIvVcard = null;
    target.mTvName = null;
    target.mTvDept = null;
    target.mTvTelephone = null;
    target.mTvEmail = null;
  }
}
