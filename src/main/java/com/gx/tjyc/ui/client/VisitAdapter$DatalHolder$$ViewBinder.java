/*
 * Binds the time, content and icon views of a visit row into a DatalHolder, and unbind nulls those
 * three fields.
 */
package com.gx.tjyc.ui.client;

import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class VisitAdapter$DatalHolder$$ViewBinder<T extends VisitAdapter.DatalHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = finder.castView(view, R.id.tv_content, "field 'mTvContent'");
    view = finder.findRequiredView(source, R.id.iv_tracing, "field 'mIvTracing'");
    target.mIvTracing = finder.castView(view, R.id.iv_tracing, "field 'mIvTracing'");
  }

  @Override public void unbind(T target) {
    target.mTvTime = null;
    target.mTvContent = null;
    target.mIvTracing = null;
  }
}
