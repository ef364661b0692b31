/*
 * Shows a two-tab auditing screen. A centered header with title and back button is added to the
 * host toolbar, and a view pager holds one TweetAuditingListFragment per tab, pending (type 1) and
 * audited (type 2). The SmartTabLayout strip is wired to the pager so tabs and pages follow each
 * other. onViewCreated builds the toolbar first and then the pager, both after
 * super.onViewCreated.
 */
package com.gx.tjyc.ui.tweet;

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

public class TweetAuditingFragment extends BaseOssCaptchaFragment {

    @Bind(R.id.stl_tab)
    SmartTabLayout mStlTab;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;

    private void initViewPager() {
        // Selecting a tab moves the pager to the same position; the scroll callbacks are left
        // empty.
        mStlTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            // Titles are read once when the adapter is built, and their count of two sets
            // getCount, so adding a tab needs both a title here and a case in getItem.
            String[] titles = new String[]{getResources().getString(R.string.tweet_auditing_undo),
                    getResources().getString(R.string.tweet_auditing_done)};

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;
                // The int under "type" tells the list fragment which list to request: 1 for the
                // first tab, 2 for the second.
                Bundle bundle = new Bundle();
                switch (position) {
                    case 0: //待审核
                        bundle.putInt("type", 1);
                        fragment = TweetAuditingListFragment.newInstance(bundle);
                        break;
                    case 1: //已审核
                        bundle.putInt("type", 2);
                        fragment = TweetAuditingListFragment.newInstance(bundle);
                        break;
                }

                return fragment;
            }
        };

        mViewPager.setAdapter(adapter);
        // The tab strip builds its tabs from the pager's adapter titles, so the adapter is set
        // before this call.
        mStlTab.setViewPager(mViewPager);
        // A limit of 2 keeps both pages created while the other is shown, so switching tabs does
        // not rebuild a list and send its request again.
        mViewPager.setOffscreenPageLimit(2);
    }

    private void initToolbar(Toolbar toolbar) {
        // Inflated with the toolbar as parent but not attached, so the view gets
        // Toolbar.LayoutParams whose gravity can be set to center before addView.
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) view.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        toolbar.addView(view, layoutParams);
        TextView title = (TextView) view.findViewById(R.id.title);
        // The header title is this fragment's own name rather than a resource string.
        title.setText(getName());

        ImageView back = (ImageView) view.findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back delegates to the activity's own back handling.
                getActivity().onBackPressed();
            }
        });

    }

    @Override
    protected String getName() {
        return "推文审核";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This layout must contain the stl_tab and viewPager ids that the binder requires.
        return inflater.inflate(R.layout.fragment_tablayout_viewpager_common, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar(getToolBar());
        initViewPager();
    }

}
