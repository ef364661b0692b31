/*
 * Shows today's and total visit counts above an embedded VisitListFragment. Initial counts come
 * from the fragment arguments in onCreate and are written into the two text views once the view
 * exists, which is also when the list fragment is put into fl_container. After each successful
 * load the list posts a TaggedValue with code 120 carrying the VisitorList, and onNotify replaces
 * both counts with that list's values.
 */
package com.gx.tjyc.ui.shop;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.gx.tjyc.R;
import com.gx.tjyc.event.TaggedValue;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.squareup.otto.Subscribe;

public class VisitRecordFragment extends BaseOssCaptchaFragment {
    @Bind(R.id.tv_today_visit)
    TextView mTvTodayVisit;
    @Bind(R.id.tv_total_visit)
    TextView mTvTotalVisit;

    /**
     * Empty strings are what the header shows when the fragment was created without arguments.
     */
    String todayVisitCount = "";
    String totalVisitCount = "";

    private void initChildren() {
        mTvTodayVisit.setText(todayVisitCount);
        mTvTotalVisit.setText(totalVisitCount);

        // The child fragment manager ties the list's lifecycle to this fragment, and replace swaps
        // out any fragment already in fl_container.
        VisitListFragment fragment;
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        fragment = VisitListFragment.updateStateView();
        transaction.replace(R.id.fl_container, fragment);
        transaction.commit();
    }

    private void setupToolbar(Toolbar toolbar) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with the toolbar as parent so the layout params can be cast to
        // Toolbar.LayoutParams and centered.
        View header = inflater.inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams lp = (Toolbar.LayoutParams) header.getLayoutParams();
        lp.gravity = Gravity.CENTER;
        toolbar.addView(header, lp);
        TextView title = (TextView) header.findViewById(R.id.title);
        title.setText(getName());

        ImageView backView = (ImageView) header.findViewById(R.id.back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(
                (View v) -> getActivity().onBackPressed()
        );
    }

    @Override
    protected String getName() {
        return "访客记录";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A key missing from the arguments replaces the empty default with null.
            todayVisitCount = bundle.getString("PARAM_TODAY_VISIT_COUNT");
            totalVisitCount = bundle.getString("PARAM_TOTAL_VISIT_COUNT");
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
        return inflater.inflate(R.layout.fragment_shop_visit, parent, false);
    }

    /**
     * 在VisitListFragment中发送：更新今日访问人数和总访问人数
     */
    @Subscribe
    @Override
    public void onNotify(TaggedValue event) {
        // Codes other than 120 are ignored.
        switch (event.getCode()) {
            case 120:
                //get latest count
                ShopApi.VisitorList list = (ShopApi.VisitorList) event.getValue();
                mTvTodayVisit.setText(list.getToday_vist_cnt());
                mTvTotalVisit.setText(list.getTotal_vist_cnt());
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle state) {
        super.onViewCreated(view, state);
        setupToolbar(getToolBar());
        initChildren();
    }
}
