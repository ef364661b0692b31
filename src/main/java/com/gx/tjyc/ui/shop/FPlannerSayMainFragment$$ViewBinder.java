/*
 * Binds the tab strip and the view pager from the inflated layout into the target's fields, and
 * clears them on unbind.
 */
package com.gx.tjyc.ui.shop;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class FPlannerSayMainFragment$$ViewBinder<T extends FPlannerSayMainFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required view is found by id and cast to the field's type; if the id is missing, the
    // lookup fails with an error naming the field.
    view = finder.findRequiredView(source, R.id.stl_tab, "field 'mStlTab'");
    target.mStlTab = finder.castView(view, R.id.stl_tab, "field 'mStlTab'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields lets the views be released once the view hierarchy is gone.
    target.mStlTab = null;
    target.mViewPager = null;
  }
}
