/*
 * Binds the five text fields of the account info screen into ClientAccountInfoFragment by resource
 * id and clears them on unbind. Each lookup is required, so a layout lacking any of these ids
 * fails at bind time with the quoted field name in the message. unbind drops the view references
 * held by the fragment.
 */
package com.gx.tjyc.ui.client;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class ClientAccountInfoFragment$$ViewBinder<T extends ClientAccountInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_custid, "field 'mTvCustid'");
    target.mTvCustid = finder.castView(view, R.id.tv_custid, "field 'mTvCustid'");
    view = finder.findRequiredView(source, R.id.tv_holder_sz, "field 'mTvHolderSz'");
    target.mTvHolderSz = finder.castView(view, R.id.tv_holder_sz, "field 'mTvHolderSz'");
    view = finder.findRequiredView(source, R.id.tv_holder_sh, "field 'mTvHolderSh'");
    target.mTvHolderSh = finder.castView(view, R.id.tv_holder_sh, "field 'mTvHolderSh'");
    view = finder.findRequiredView(source, R.id.tv_yjfl, "field 'mTvYjfl'");
    target.mTvYjfl = finder.castView(view, R.id.tv_yjfl, "field 'mTvYjfl'");
    view = finder.findRequiredView(source, R.id.tv_open_time, "field 'mTvOpenTime'");
    target.mTvOpenTime = finder.castView(view, R.id.tv_open_time, "field 'mTvOpenTime'");
  }

  @Override public void unbind(T target) {
    target.mTvCustid = null;
    target.mTvHolderSz = null;
    target.mTvHolderSh = null;
    target.mTvYjfl = null;
    target.mTvOpenTime = null;
  }
}
