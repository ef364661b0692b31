/*
 * Hosts two FPlannerSayFragment pages in a tabbed pager: the first gets type 1 and the second gets
 * type 2. It also sets up a toolbar with a back button and an add menu. The second tab's title
 * shows a total fetched from the timeline API with type 2 and cursor 0. That total is re-fetched
 * when view creation finishes and again, silently, whenever bus code 116 arrives. A successful
 * return from the material picker (request 101) posts code 115, which makes the lists reload.
 */
package com.gx.tjyc.ui.shop;

import android.app.Activity;
import android.content.Intent;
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

import com.gx.tjyc.BusProvider;
import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.event.TaggedValue;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.dialog.BottomDialog;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.dialogplus.DialogPlus;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.squareup.otto.Subscribe;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FPlannerSayMainFragment extends BaseOssCaptchaFragment {
    @Bind(R.id.stl_tab)
    SmartTabLayout mStlTab;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;

    private void setupToolbar(Toolbar toolbar) {
        // The header is inflated against the toolbar without being attached, so its layout params
        // are Toolbar.LayoutParams and the cast below succeeds.
        View container = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) container.getLayoutParams();
        params.gravity = Gravity.CENTER;
        toolbar.addView(container, params);
        ((TextView) container.findViewById(R.id.title)).setText(getName());
        ImageView back = (ImageView) container.findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        TextView menu = (TextView) container.findViewById(R.id.tv_menu);
        menu.setVisibility(View.VISIBLE);
        menu.setText("新增");
        // throttleFirst drops any further taps that come within 500 ms of a handled tap, so a fast
        // double tap opens only one menu.
        RxView.clicks(menu).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                showAddMenu();
            }
        });
    }

    /**
     * silent=false shows a progress dialog, and on error it leaves the screen through
     * onBackPressed. silent=true shows no dialog and stays on the screen when the call fails.
     */
    private void updateRecycleCount(final boolean silent) {
        if (!silent) showProgressDialog();
        // Cursor 0 with type 2 asks for the first page of the second tab's list, and only the
        // total in the response is used.
        Subscription subscription = ApiFactory.createShopApi().getTimeline(0, 2)
                .subscribeOn(Schedulers.io())
                .retry(TimeoutRetryFunc.createRetryFunc())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<ShopApi.OpinionMode>() {
                    @Override
                    public void call(ShopApi.OpinionMode opinionMode) {
                        dismissProgressDialog();
                        // The count is written only when the second tab's view is a TextView. For
                        // example, a total of 3 gives the tab title followed by "(3)".
                        View tab = mStlTab.getTabAt(1);
                        if (tab instanceof TextView) {
                            TextView tvTitle = (TextView) tab;
                            tvTitle.setText(getResources().getString(R.string.opinion_recycle_bin) +
                                    "(" + opinionMode.getData().getTotal() + ")");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgressDialog();
                        Logger.debug(throwable.getMessage());
                        if (!silent) {
                            getActivity().onBackPressed();
                        }
                    }
                });
        addSubscription(subscription);
    }

    private void setupTabs() {
        mStlTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting a tab moves the pager to the matching page.
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            private String[] titles = {getResources().getString(R.string.opinion_publish_done),
                    getResources().getString(R.string.opinion_recycle_bin)};

            @Override
            public int getCount() {
                // The page count is fixed at 2, which matches the two titles and the two cases in
                // getItem.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public Fragment getItem(int position) {
                // Each page gets a new fragment whose "type" argument is its position plus one.
                Fragment f = null;
                Bundle arg;
                switch (position) {
                    case 0:
                        arg = new Bundle();
                        arg.putInt("type", 1);
                        f = FPlannerSayFragment.newInstance(arg);
                        break;
                    case 1:
                        arg = new Bundle();
                        arg.putInt("type", 2);
                        f = FPlannerSayFragment.newInstance(arg);
                        break;
                }
                return f;
            }
        };
        mViewPager.setAdapter(adapter);
        mStlTab.setViewPager(mViewPager);
        // With only two pages, a limit of 2 keeps both fragments built and retained after they are
        // first created.
        mViewPager.setOffscreenPageLimit(2);
    }

    public void showAddMenu() {
        BottomDialog dialog = new BottomDialog.Builder(getActivity())
                .setGravity(R.layout.dialog_bottom_footer)
                .setLayout(R.layout.dialog_opinion_select)
                .build();
        final DialogPlus d = dialog.getDialog();
        d.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        d.findViewById(R.id.tv_opinion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                // The plain opinion option opens the editor with type 1 and no modify flag.
                FragmentNavigator.startFragmentFromFragmentWithArgs(FPlannerSayMainFragment.this, AddOpinionFragment.class, bundle);
            }
        });
        d.findViewById(R.id.tv_material_reprint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 101 is matched in onActivityResult, where a successful result
                // triggers a reload.
                FragmentNavigator.startFragmentFromFragmentForResult(FPlannerSayMainFragment.this, MaterialListFragment.class, 101);
                d.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected String getName() {
        return "理财师说";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tablayout_viewpager_common, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(getToolBar());
        setupTabs();
        // Not silent, so a failure to fetch the count on first display leaves this screen.
        updateRecycleCount(false);
    }

    @Subscribe
    @Override
    public void onNotify(TaggedValue value) {
        switch (value.getCode()) {
            case 116:
                // Counts triggered by events are fetched silently, without a dialog, and a failure
                // does not navigate away.
                updateRecycleCount(true);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are acted on, and only request 101 is handled. It posts code 115 so that
        // every list reloads.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 101:
                    BusProvider.getBus().post(new TaggedValue(115));
                    break;
            }
        }
    }
}
