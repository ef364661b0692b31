/*
 * Binds TweetAuditingFragment's tab strip and view pager: bind looks up each required id in the
 * source view and casts it into its field, and unbind nulls both fields so the fragment stops
 * holding views.
 */
package com.gx.tjyc.ui.tweet;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class TweetAuditingFragment$$ViewBinder<T extends TweetAuditingFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the given field description if the id is absent, so the
        // layout must contain both stl_tab and viewPager.
        target.mStlTab = (SmartTabLayout) finder.castView((View) finder.findRequiredView(source, R.id.stl_tab, "field 'mStlTab'"), R.id.stl_tab, "field 'mStlTab'");
        target.mViewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'"), R.id.viewPager, "field " +
                "'mViewPager'");
    }


    @Override
    public void unbind(T target) {
        target.mStlTab = null;
        target.mViewPager = null;
    }

}
