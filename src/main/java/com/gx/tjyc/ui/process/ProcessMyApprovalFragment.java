/*
 * Builds the approval screen: a toolbar header with back, launch and search buttons, above a
 * two-page pager whose tabs are drawn by a SmartTabLayout. onViewCreated lets the base class
 * finish its own setup, then calls setupToolbar and then setupViewPager. Each page is a
 * ProcessListFragment created with byte 0 or 1. The search button opens ProcessSearchFragment with
 * SEARCH_TYPE 0, which that screen maps to its approval list request.
 */
package com.gx.tjyc.ui.process;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.gx.tjyc.R;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * 我的审批
 */
public class ProcessMyApprovalFragment extends BaseOssCaptchaFragment {
    /**
     * Tab strip that setupViewPager links to mViewPager; it shows the adapter's page titles.
     */
    @Bind(R.id.stl_tab)
    SmartTabLayout mStlTab;
    @Bind(R.id.showdow)
    View mShowdow;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;

    /**
     * Passing false inflates the layout with container's layout params but does not attach it; the
     * caller receives the returned view.
     */
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_process_my_approval, container, false);
    }

    @Override
    protected String getName() {
        // Also used as the toolbar title text in setupToolbar.
        return "我的审批";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The toolbar comes from the base class; setupToolbar adds a custom header to it rather
        // than using its built-in title.
        Toolbar toolBar = getToolBar();
        setupToolbar(toolBar);

        setupViewPager();
    }

    private void setupViewPager() {
        // Registered on the tab strip rather than on the pager: when a page selection is reported,
        // the pager is moved to that position. The two scroll callbacks do nothing.
        mStlTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Uses the child fragment manager because the page fragments live inside this fragment,
        // not directly in the activity.
        FragmentPagerAdapter tabAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            // Titles are read from resources once, when the adapter is created; index 0 and index
            // 1 match the pages built in getItem.
            private String[] titles = {getResources().getString(R.string.process_need_approval),
                    getResources().getString(R.string.process_me_approvaled)};

            @Override
            public int getCount() {
                // Fixed at two pages; must match the length of titles and the cases in getItem(), or a
                // lookup past the end fails.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public Fragment getItem(int position) {
                ProcessListFragment fragment = null;
                // The two pages differ only in the byte passed to ProcessListFragment.newInstance.
                switch (position) {
                    case 0:
                        fragment = ProcessListFragment.newInstance((byte) 0);
                        break;
                    case 1:
                        fragment = ProcessListFragment.newInstance((byte) 1);
                        break;
                }
                // Any position other than 0 or 1 returns null, which the pager cannot show; getCount()
                // keeps positions within that range.
                return fragment;
            }
        };

        // The adapter is set before setViewPager, because the tab strip builds its tabs from the
        // pager's adapter when the two are linked.
        mViewPager.setAdapter(tabAdapter);
        mStlTab.setViewPager(mViewPager);
        // A limit of 2 covers both pages, so neither list fragment is destroyed when the user
        // switches tabs.
        mViewPager.setOffscreenPageLimit(2);
    }

    private void setupToolbar(final Toolbar toolbar) {
        // Inflating with the toolbar as parent but without attaching gives the header
        // Toolbar.LayoutParams, which the cast below relies on. The header is then added once,
        // centred by the CENTER gravity.
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams contentLP = (Toolbar.LayoutParams) headerView.getLayoutParams();
        contentLP.gravity = Gravity.CENTER;
        toolbar.addView(headerView, contentLP);

        TextView titleView = (TextView) headerView.findViewById(R.id.title);
        titleView.setText(getName());
        ImageView leftView = (ImageView) headerView.findViewById(R.id.back);
        leftView.setVisibility(View.VISIBLE);
        // The back icon is hidden by default in the header layout's use here, so it is made
        // visible and forwards to the activity's back handling.
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        final TextView menuLaunchView = (TextView) headerView.findViewById(R.id.tv_menu);
        // The icon is set as the top compound drawable, so it sits above the text.
        menuLaunchView.setCompoundDrawablesWithIntrinsicBounds(null,
                getResources().getDrawable(R.drawable.ic_process_launch),
                null, null);
        menuLaunchView.setText("发起");
        menuLaunchView.setTextSize(10);
        // Left and right padding is 16dp converted to pixels, while the top 20 and bottom 0 are
        // raw pixels.
        menuLaunchView.setPadding(DensityUtil.dip2px(getContext(), 16), 20, DensityUtil.dip2px
                (getContext(), 16), 0);
        menuLaunchView.setVisibility(View.VISIBLE);
        // Opens ProcessLaunchFragment with an empty Bundle, then reports the statistic code for
        // this button.
        menuLaunchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                FragmentNavigator.startFragmentFromFragmentWithArgs(ProcessMyApprovalFragment.this,
                        ProcessLaunchFragment.class, args);
                reportPhpStatistic("10700010001");
            }
        });

        final TextView menuQuickSearchView = (TextView) headerView.findViewById(R.id.tv_menu_2);
        menuQuickSearchView.setCompoundDrawablesWithIntrinsicBounds(null,
                getResources().getDrawable(R.drawable.ic_search_white),
                null, null);
        menuQuickSearchView.setText("搜索");
        menuQuickSearchView.setTextSize(10);
        menuQuickSearchView.setPadding(DensityUtil.dip2px(getContext(), 16), 20, DensityUtil.dip2px
                (getContext(), 16), 0);
        menuQuickSearchView.setVisibility(View.VISIBLE);
        menuQuickSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // SEARCH_TYPE 0 makes ProcessSearchFragment use the approval hint, label type 4
                // and the getMyApproveList request.
                args.putByte("SEARCH_TYPE", (byte) 0);
                FragmentNavigator.startFragmentFromFragmentWithArgs(ProcessMyApprovalFragment
                        .this, ProcessSearchFragment.class, args);
            }
        });
    }
}
