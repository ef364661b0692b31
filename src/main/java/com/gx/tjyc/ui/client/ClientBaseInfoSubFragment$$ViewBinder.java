/*
 * Wires the views of ClientBaseInfoSubFragment's layout into its fields and releases them. bind
 * fills seven text fields and two row layouts. The tag and note rows get click listeners that both
 * forward to the target's onViewClicked, which tells them apart by view ID. unbind clears all nine
 * fields.
 */
package com.gx.tjyc.ui.client;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class ClientBaseInfoSubFragment$$ViewBinder<T extends ClientBaseInfoSubFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required, so a layout lacking any of these IDs fails during bind rather than
   * leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.mTvCustname = finder.castView(finder.findRequiredView(source, R.id.tv_custname, "field 'mTvCustname'"), R.id.tv_custname, "field 'mTvCustname'");
    target.mTvIdcard = finder.castView(finder.findRequiredView(source, R.id.tv_idcard, "field 'mTvIdcard'"), R.id.tv_idcard, "field 'mTvIdcard'");
    target.mTvTelephone = finder.castView(finder.findRequiredView(source, R.id.tv_telephone, "field 'mTvTelephone'"), R.id.tv_telephone, "field 'mTvTelephone'");
    target.mTvEmail = finder.castView(finder.findRequiredView(source, R.id.tv_email, "field 'mTvEmail'"), R.id.tv_email, "field 'mTvEmail'");
    target.mTvAddress = finder.castView(finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'"), R.id.tv_address, "field 'mTvAddress'");
    target.mTvMark = finder.castView(finder.findRequiredView(source, R.id.tv_mark, "field 'mTvMark'"), R.id.tv_mark, "field 'mTvMark'");
    target.mTvLabel = finder.castView(finder.findRequiredView(source, R.id.tv_label, "field 'mTvLabel'"), R.id.tv_label, "field 'mTvLabel'");
    // The same view object is stored in the field and given the listener.
    // DebouncingOnClickListener ignores a click arriving while an earlier one is still being
    // dispatched, so a double tap reaches onViewClicked once.
    view = finder.findRequiredView(source, R.id.ll_label, "field 'mLlLabel' and method 'onViewClicked'");
    target.mLlLabel = finder.castView(view, R.id.ll_label, "field 'mLlLabel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_mark, "field 'mLlMark' and method 'onViewClicked'");
    target.mLlMark = finder.castView(view, R.id.ll_mark, "field 'mLlMark'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears every field bound above, so the fragment holds no views after its view hierarchy is
   * gone.
   */
  @Override public void unbind(T target) {
    target.mTvCustname = null;
    target.mTvIdcard = null;
    target.mTvTelephone = null;
    target.mTvEmail = null;
    target.mTvAddress = null;
    target.mTvMark = null;
    target.mTvLabel = null;
    target.mLlLabel = null;
    target.mLlMark = null;
  }
}
