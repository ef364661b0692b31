/*
 * Binds the tab strip and the view pager to the fragment's mStlTab and mViewPager fields;
 * findRequiredView throws if either id is missing. unbind clears both fields so the fragment holds
 * no views after its view is destroyed.
 */
package com.gx.tjyc.ui.client;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class BusinessInfoFragment$$ViewBinder<T extends BusinessInfoFragment>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.stl_tab, "field 'mStlTab'");
    target.mStlTab = finder.castView(view, R.id.stl_tab, "field 'mStlTab'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.mStlTab = null;
    target.mViewPager = null;
  }
}
