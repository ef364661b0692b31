/*
 * Binds the seven text views of a cooperation row into CooperationHolder's fields by id: user
 * name, department, time, phone, accept, reject and state. unbind nulls all seven.
 * CooperationHolder's constructor triggers this through ButterKnife.bind, so every holder has its
 * views before the adapter binds data to it.
 */
package com.gx.tjyc.ui.quanceng;

import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class CooperationAdapter$CooperationHolder$$ViewBinder<T extends CooperationAdapter.CooperationHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView throws if its id is missing from the inflated row, so
   * item_quan_cooperation must contain all seven ids. castView then checks that each found view
   * can be assigned to its TextView field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_username, "field 'mTvUsername'");
    target.mTvUsername = finder.castView(view, R.id.tv_username, "field 'mTvUsername'");
    view = finder.findRequiredView(source, R.id.tv_department, "field 'mTvDepartment'");
    target.mTvDepartment = finder.castView(view, R.id.tv_department, "field 'mTvDepartment'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone'");
    target.mTvPhone = finder.castView(view, R.id.tv_phone, "field 'mTvPhone'");
    view = finder.findRequiredView(source, R.id.tv_accept, "field 'mTvAccept'");
    target.mTvAccept = finder.castView(view, R.id.tv_accept, "field 'mTvAccept'");
    view = finder.findRequiredView(source, R.id.tv_unaccepted, "field 'mTvUnaccepted'");
    target.mTvUnaccepted = finder.castView(view, R.id.tv_unaccepted, "field 'mTvUnaccepted'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'mTvState'");
    target.mTvState = finder.castView(view, R.id.tv_state, "field 'mTvState'");
  }

  @Override public void unbind(T target) {
    target.mTvUsername = null;
    target.mTvDepartment = null;
    target.mTvTime = null;
    target.mTvPhone = null;
    target.mTvAccept = null;
    target.mTvUnaccepted = null;
    target.mTvState = null;
  }
}
