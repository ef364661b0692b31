/*
 * Hosts four tabs of the user's own boards, each a MyBoardListFragment created with a different
 * list type. onViewCreated first adds a centered header to the toolbar. It then wires the tab
 * strip to a ViewPager whose adapter supplies the four titles and fragments. The titles array and
 * getItem must keep the same position order: publish, apply, cooperation, collection.
 */
package com.gx.tjyc.ui.quanceng;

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
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * 我的看板
 */
public class MyBoardFragment extends BaseOssCaptchaFragment {

    @Bind(R.id.stl_tab)
    SmartTabLayout mStlTab;

    @Bind(R.id.vp_content)
    ViewPager mVpContent;

    @Override
    protected String getName() {
        // Also shown as the header title in initToolbar.
        return "我的看板";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_board, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar(getToolBar());
        initTabs();
    }


    private void initTabs() {
        // Moves the pager to the position that the tab strip reports as selected.
        mStlTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mVpContent.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Positions map to list types by name, not by value: position 1 is APPLY (value 2) and
        // position 2 is COOPERATION (value 1).
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {

            private String[] titles = new String[]{
                    getResources().getString(R.string.tab_my_publish),
                    getResources().getString(R.string.tab_my_apply),
                    getResources().getString(R.string.tab_my_cooperation),
                    getResources().getString(R.string.tab_my_collection)
            };


            @Override
            public int getCount() {
                // Fixed at four; must match the length of titles, since getPageTitle indexes that
                // array directly.
                return 4;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public Fragment getItem(int position) {
                // A position outside 0 to 3 falls through the switch and returns null.
                MyBoardListFragment slidingTabFragment = null;
                switch (position) {
                    case 0:
                        slidingTabFragment = MyBoardListFragment.newInstance(MyBoardListFragment.PUBLISH);
                        break;
                    case 1:
                        slidingTabFragment = MyBoardListFragment.newInstance(MyBoardListFragment.APPLY);
                        break;
                    case 2:
                        slidingTabFragment = MyBoardListFragment.newInstance(MyBoardListFragment.COOPERATION);
                        break;
                    case 3:
                        slidingTabFragment = MyBoardListFragment.newInstance(MyBoardListFragment.COLLECTION);
                        break;
                }
                return slidingTabFragment;
            }
        };
        // The adapter is set before setViewPager so the tab strip can read its four titles.
        mVpContent.setAdapter(adapter);
        mStlTab.setViewPager(mVpContent);
        // A limit of 4 covers the three pages besides the current one, so all four pages keep
        // their views when switching tabs.
        mVpContent.setOffscreenPageLimit(4);
    }

    private void initToolbar(Toolbar toolbar) {
        // Inflating with the toolbar as parent but without attaching gives the header
        // Toolbar.LayoutParams, which the cast below relies on.
        View viewHeader = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) viewHeader.getLayoutParams();
        params.gravity = Gravity.CENTER;
        toolbar.addView(viewHeader, params);

        TextView title = (TextView) viewHeader.findViewById(R.id.title);
        title.setText(getName());
        ImageView back = (ImageView) viewHeader.findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);

        // Back is delegated to the activity's own back handling.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        ImageView menu = (ImageView) viewHeader.findViewById(R.id.menu);
        // INVISIBLE, unlike GONE, keeps the menu's space in the header.
        menu.setVisibility(View.INVISIBLE);
    }
}
