/*
 * Shows a two-page screen with news on page 0 and video on page 1, using radio buttons as tabs and
 * a back icon. Once the view exists, setupViewPager builds an adapter that creates each child
 * fragment with an integer "type" argument. It also adds a page listener that copies the current
 * page onto the buttons' selected state. Taps on the buttons move the pager, and the back icon
 * passes the press to the activity.
 */
package com.gx.tjyc.ui.marketing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.gx.tjyc.R;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;

/**
 * 新闻，视频管理模块
 */

public class ContentShareFragment extends BaseOssCaptchaFragment {


    @Bind(R.id.rbNews)
    RadioButton mRbNews;
    @Bind(R.id.rbVideo)
    RadioButton mRbVideo;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_content_manager, container, false);
    }

    @Override
    protected String getName() {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupViewPager reads the bound views, so it runs after the base onViewCreated call.
        setupViewPager();
    }

    private void setupViewPager() {
        // The pager opens on page 0, and onPageSelected is not fired for that first page, so the
        // news button is selected here by hand.
        mRbNews.setSelected(true);

        FragmentPagerAdapter mContentFragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            // Titles are read once, when the adapter is built; getPageTitle indexes this array
            // directly, which works because getCount keeps positions at 0 and 1.
            private String[] titles = new String[]{getResources().getString(R.string.tweet_auditing_undo), getResources().getString(R.string.tweet_auditing_done)};
            @Override
            public Fragment getItem(int position) {

                // Page 0 gets type 1 with a news fragment, and page 1 gets type 2 with a video
                // fragment; any other position would return null, but the count of 2 never asks
                // for one.
                Fragment fragment = null;
                Bundle bundle = new Bundle();
                switch (position) {
                    case 0:
                        bundle.putInt("type", 1);
                        fragment = ContentNewsFragment.newInstance(bundle);
                        break;
                    case 1:
                        bundle.putInt("type", 2);
                        fragment = ContentVideoFragment.newInstance(bundle);
                        break;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes also reach this method, so the buttons follow the page whether it changed
                // by a swipe or a tap, with exactly one button selected.
                switch (position) {
                    case 0:
                        mRbNews.setSelected(true);
                        mRbVideo.setSelected(false);
                        break;
                    case 1:
                        mRbNews.setSelected(false);
                        mRbVideo.setSelected(true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setAdapter(mContentFragmentPagerAdapter);
        // With a limit of 2 and only two pages, both child fragments stay alive, so switching tabs
        // never rebuilds them.
        mViewPager.setOffscreenPageLimit(2);
    }

    @OnClick({R.id.iv_back, R.id.rbNews, R.id.rbVideo})
    public void onViewClicked(View view) {
        // Button taps only move the pager, and the page listener then updates the selected states;
        // choosing the page that is already showing changes nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().onBackPressed();
                break;
            case R.id.rbNews:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.rbVideo:
                mViewPager.setCurrentItem(1);
                break;
        }
    }
}
