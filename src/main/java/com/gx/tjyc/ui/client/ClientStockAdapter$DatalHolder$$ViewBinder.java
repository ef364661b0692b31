/*
 * Fills the six text fields of a stock row holder from its item view and clears them again on
 * unbind. Each lookup is required, so the row layout must contain every one of these ids, or bind
 * fails with the field named in the description.
 */
package com.gx.tjyc.ui.client;

import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class ClientStockAdapter$DatalHolder$$ViewBinder<T extends ClientStockAdapter.DatalHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_stock_name, "field 'mTvStockName'");
    target.mTvStockName = finder.castView(view, R.id.tv_stock_name, "field 'mTvStockName'");
    view = finder.findRequiredView(source, R.id.tv_zqye, "field 'mTvZqye'");
    target.mTvZqye = finder.castView(view, R.id.tv_zqye, "field 'mTvZqye'");
    view = finder.findRequiredView(source, R.id.tv_yke, "field 'mTvYke'");
    target.mTvYke = finder.castView(view, R.id.tv_yke, "field 'mTvYke'");
    view = finder.findRequiredView(source, R.id.tv_zqsz, "field 'mTvZqsz'");
    target.mTvZqsz = finder.castView(view, R.id.tv_zqsz, "field 'mTvZqsz'");
    view = finder.findRequiredView(source, R.id.tv_cbj, "field 'mTvCbj'");
    target.mTvCbj = finder.castView(view, R.id.tv_cbj, "field 'mTvCbj'");
    view = finder.findRequiredView(source, R.id.tv_mrcb, "field 'mTvMrcb'");
    target.mTvMrcb = finder.castView(view, R.id.tv_mrcb, "field 'mTvMrcb'");
  }

  /**
   * After this the holder keeps no view references until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mTvStockName = null;
    target.mTvZqye = null;
    target.mTvYke = null;
    target.mTvZqsz = null;
    target.mTvCbj = null;
    target.mTvMrcb = null;
  }
}
