/*
 * Binds ClientDrawFragment's only view. bind finds the required drawer_layout view in source,
 * casts it to DrawerLayout and stores it; unbind clears that field.
 */
package com.gx.tjyc.ui.client;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class ClientDrawFragment$$ViewBinder<T extends ClientDrawFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mDrawerLayout = null;
  }
}
