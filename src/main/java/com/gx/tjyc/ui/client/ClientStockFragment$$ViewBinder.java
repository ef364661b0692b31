/*
 * Wires ClientStockFragment's mTvTotalMoney and mTvLastDate to the tv_total_money and tv_last_date
 * views in bind, and clears both in unbind.
 */
package com.gx.tjyc.ui.client;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class ClientStockFragment$$ViewBinder<T extends ClientStockFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description if an id is absent, so the layout
   * must contain both ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_total_money, "field 'mTvTotalMoney'");
    target.mTvTotalMoney = finder.castView(view, R.id.tv_total_money, "field 'mTvTotalMoney'");
    view = finder.findRequiredView(source, R.id.tv_last_date, "field 'mTvLastDate'");
    target.mTvLastDate = finder.castView(view, R.id.tv_last_date, "field 'mTvLastDate'");
  }

  @Override public void unbind(T target) {
    target.mTvTotalMoney = null;
    target.mTvLastDate = null;
  }
}
