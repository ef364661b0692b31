/*
 * Binds the one tv_header text view of a sticky header row into HeaderHolder.tvHeader, and clears
 * it again on unbind.
 */
package com.gx.tjyc.ui.client;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class ClientAdapter$HeaderHolder$$ViewBinder<T extends ClientAdapter.HeaderHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup: a header layout without tv_header makes binding fail, naming tvHeader.
    view = finder.findRequiredView(source, R.id.tv_header, "field 'tvHeader'");
    target.tvHeader = finder.castView(view, R.id.tv_header, "field 'tvHeader'");
  }

  @Override public void unbind(T target) {
    target.tvHeader = null;
  }
}
