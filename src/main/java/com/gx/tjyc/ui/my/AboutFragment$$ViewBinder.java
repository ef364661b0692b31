/*
 * Fills AboutFragment's version label from the inflated view when ButterKnife binds it, and clears
 * the reference on unbind so the fragment stops holding the destroyed view.
 */
package com.gx.tjyc.ui.my;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class AboutFragment$$ViewBinder<T extends AboutFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_version, "field 'mTvVersion'");
    target.mTvVersion = finder.castView(view, R.id.tv_version, "field 'mTvVersion'");
  }

  @Override public void unbind(T target) {
    target.mTvVersion = null;
  }
}
