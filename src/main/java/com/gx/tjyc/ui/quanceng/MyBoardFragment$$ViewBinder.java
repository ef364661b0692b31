/*
 * Looks up the tab strip (R.id.stl_tab) and the page container (R.id.vp_content) in the source and
 * assigns them to MyBoardFragment's mStlTab and mVpContent; findRequiredView fails when an id is
 * absent, and unbind clears both fields to null.
 */
package com.gx.tjyc.ui.quanceng;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class MyBoardFragment$$ViewBinder<T extends MyBoardFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mStlTab = finder.<SmartTabLayout>castView((View) finder.findRequiredView(source, R.id.stl_tab, "field 'mStlTab'"), R.id.stl_tab, "field 'mStlTab'");
        target.mVpContent = finder.<ViewPager>castView((View) finder.findRequiredView(source, R.id.vp_content, "field 'mVpContent'"), R.id.vp_content, "field 'mVpContent'");
    }

    @Override
    public void unbind(T target) {
        target.mStlTab = null;
        target.mVpContent = null;
    }
}
