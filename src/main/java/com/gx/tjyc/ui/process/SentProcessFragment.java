/*
 * Builds a screen with a centered toolbar header that has back, launch and search actions, over a
 * child ProcessListFragment created with the byte value 2. The list fragment is kept in a field
 * after its first creation, so showDefaultList reuses it on later calls. The launch action opens
 * ProcessLaunchFragment with an empty bundle and reports a statistic code. The search action opens
 * ProcessSearchFragment with SEARCH_TYPE set to 2, matching the list's value.
 */
package com.gx.tjyc.ui.process;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gx.tjyc.R;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;

public class SentProcessFragment extends BaseOssCaptchaFragment {

    /**
     * Created on the first showDefaultList call and kept for this fragment's lifetime, so a
     * rebuilt view shows the same list instance.
     */
    private ProcessListFragment listFragment;

    private void showDefaultList() {
        if (listFragment == null) {
            // Uses the same byte value 2 as the list on the launched-process screen.
            listFragment = ProcessListFragment.newInstance((byte) 2);
        }
        // A replace transaction runs on every call, even if this instance is already in fl_list.
        replaceListFragment(listFragment);
    }

    private void replaceListFragment(Fragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_list, fragment);
        transaction.commit();
    }

    @Override
    protected String getName() {
        return "我发起的";
    }

    private void setupToolbar(Toolbar toolBar) {
        LayoutInflater mInflater = getActivity().getLayoutInflater();
        View mCustomView = mInflater.inflate(R.layout.layout_main_header, toolBar, false);
        // The cast holds because inflating with the toolbar as root and attachToRoot false gives
        // Toolbar-generated layout params.
        Toolbar.LayoutParams lp = (Toolbar.LayoutParams) mCustomView.getLayoutParams();
        lp.gravity = Gravity.CENTER;
        toolBar.addView(mCustomView, lp);

        TextView txt_title = (TextView) mCustomView.findViewById(R.id.title);
        txt_title.setText(getName());

        ImageView back = (ImageView) mCustomView.findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        TextView launch = (TextView) mCustomView.findViewById(R.id.tv_menu);
        Drawable ic_launch = getResources().getDrawable(R.drawable.ic_process_launch);
        launch.setCompoundDrawablesWithIntrinsicBounds(null, ic_launch, null, null);
        launch.setText("发起");
        // setTextSize(float) uses scaled pixel units, so the label is 10sp.
        launch.setTextSize(10);
        // Left and right padding are DensityUtil.dip2px results for 16, while the top 20 is passed
        // to setPadding as plain pixels and the bottom is 0.
        launch.setPadding(DensityUtil.dip2px(getContext(), 16), 20, DensityUtil.dip2px(getContext(), 16), 0);
        launch.setVisibility(View.VISIBLE);
        launch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The bundle stays empty, so the launch screen gets no extras from here.
                FragmentNavigator.startFragmentFromFragmentWithArgs(SentProcessFragment.this, ProcessLaunchFragment.class, bundle);

                // Reported after navigation has been started, once for each tap.
                reportPhpStatistic("10700010001");
            }
        });
        TextView search = (TextView) mCustomView.findViewById(R.id.tv_menu_2);
        Drawable ic_search = getResources().getDrawable(R.drawable.ic_search_white);
        search.setCompoundDrawablesWithIntrinsicBounds(null, ic_search, null, null);
        search.setText("搜索");
        search.setTextSize(10);
        // Same padding scheme as the launch action so the two header actions line up.
        search.setPadding(DensityUtil.dip2px(getContext(), 16), 20, DensityUtil.dip2px(getContext(), 16), 0);
        search.setVisibility(View.VISIBLE);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // 2 matches the value this screen's list was built with, so search covers the same
                // list type.
                bundle.putByte("SEARCH_TYPE", (byte) 2);
                FragmentNavigator.startFragmentFromFragmentWithArgs(SentProcessFragment.this, ProcessSearchFragment.class, bundle);
            }
        });
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_process_todo, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header is set up before the list is attached, and both run only after the base class
        // has handled the created view.
        setupToolbar(getToolBar());
        showDefaultList();
    }

}
