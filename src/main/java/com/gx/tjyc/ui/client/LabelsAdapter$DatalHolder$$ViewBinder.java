/*
 * Binds the label row's text view into a DatalHolder and clears it on unbind; the holder's
 * constructor triggers this through ButterKnife.bind.
 */
package com.gx.tjyc.ui.client;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class LabelsAdapter$DatalHolder$$ViewBinder<T extends LabelsAdapter.DatalHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fails if the row layout lacks tv_label.
    view = finder.findRequiredView(source, R.id.tv_label, "field 'mTvLabel'");
    target.mTvLabel = finder.castView(view, R.id.tv_label, "field 'mTvLabel'");
  }

  @Override
  public void unbind(T target) {
    target.mTvLabel = null;
  }
}
