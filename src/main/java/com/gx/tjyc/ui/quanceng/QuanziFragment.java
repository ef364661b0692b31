/*
 * Builds the 圈子 tab: the content layout holds a container where a customer list fragment is
 * placed, and the toolbar gets a centred header with back, add-customer and search buttons.
 * onViewCreated calls super first, then adds the header to the toolbar that getToolBar returns,
 * then adds the list as a child fragment only on a fresh start. Every header button goes through
 * the hosting activity: back calls its onBackPressed, and the two menu buttons open new screens
 * through FragmentNavigator. The search button also passes a Bundle argument.
 */
package com.gx.tjyc.ui.quanceng;

import android.os.Bundle;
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
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.quanceng.customer.AddCustomerFragment;

/**
 * 圈层的"圈子"页：客户列表 QuanClientFragment 放在 fl_container 里，标题栏带新增客户和搜索。
 */
public class QuanziFragment extends BaseOssCaptchaFragment {

    @Override
    protected String getName() {
        // The name is also the header title, which setupHeader sets.
        return "圈子";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quanzi, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getToolBar comes from the base fragment, and the header is added to whatever toolbar it
        // returns, so each call adds one more header view.
        setupHeader(getToolBar());
        // A restored child manager already holds the list fragment.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // replace, not add, so any fragment already in fl_container is swapped for the new
            // list rather than stacked under it.
            transaction.replace(R.id.fl_container, QuanClientFragment.newInstance());
            transaction.commit();
        }
    }

    /**
     * The same centred header as the board tab: back, add customer (menu) and search (menu_2).
     */
    private void setupHeader(Toolbar toolbar) {
        // The toolbar is passed as parent but the view is not attached, so the generated layout
        // params are Toolbar.LayoutParams and the cast on the next line holds.
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) headerView.getLayoutParams();
        params.gravity = Gravity.CENTER;
        toolbar.addView(headerView, params);

        TextView titleView = (TextView) headerView.findViewById(R.id.title);
        titleView.setText(getName());

        ImageView backView = (ImageView) headerView.findViewById(R.id.back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes to the activity, so the header's back button acts the same as the system
                // back key.
                getActivity().onBackPressed();
            }
        });

        ImageView menuView = (ImageView) headerView.findViewById(R.id.menu);
        menuView.setImageResource(R.drawable.ic_add_btn);
        menuView.setVisibility(View.VISIBLE);
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentNavigator.startFragment(getActivity(), AddCustomerFragment.class);
            }
        });

        ImageView menuView2 = (ImageView) headerView.findViewById(R.id.menu_2);
        menuView2.setImageResource(R.drawable.ic_search_white);
        menuView2.setVisibility(View.VISIBLE);
        menuView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Search type 0 looks up customers and users together.
                bundle.putInt("KEY_SEARCH_TYPE", 0);
                FragmentNavigator.startFragmentWithArgs(getActivity(), SearchFragment.class, bundle);
            }
        });
    }
}
