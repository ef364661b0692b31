/*
 * Copies the views with the ids stl_tab, showdow and viewPager into ProcessMyApprovalFragment's
 * fields on bind, casting where the field type needs it. On unbind it sets the same three fields
 * to null so the fragment stops holding them.
 */
package com.gx.tjyc.ui.process;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class ProcessMyApprovalFragment$$ViewBinder<T extends ProcessMyApprovalFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView is the required-view lookup, so a layout without this id makes binding fail
    // with the quoted field name in its message.
    view = finder.findRequiredView(source, R.id.stl_tab, "field 'mStlTab'");
    target.mStlTab = finder.castView(view, R.id.stl_tab, "field 'mStlTab'");
    view = finder.findRequiredView(source, R.id.showdow, "field 'mShowdow'");
    target.mShowdow = view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
  }

  @Override
  public void unbind(T target) {
    target.mStlTab = null;
    target.mShowdow = null;
    target.mViewPager = null;
  }
}
