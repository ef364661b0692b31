/*
 * Shows a read-only page of three values (risk level, investment term and investment types) passed
 * in as fragment arguments. onCreate copies them out of the arguments, and onViewCreated adds a
 * centered title bar with a back button and then writes the values into the TextViews.
 */
package com.gx.tjyc.ui.shop;

import android.os.Bundle;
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

public class AccessAuthFragment extends BaseOssCaptchaFragment {

    @Bind(R.id.tv_risk_level)
    TextView mTvRiskLevel;
    @Bind(R.id.tv_invest_term)
    TextView mTvInvestTerm;
    @Bind(R.id.tv_invest_type)
    TextView mTvInvestType;
    private String safeStatus;
    private String investTerm;
    private String investVarieties;

    private void showInfo() {
        // A value missing from the arguments leaves its TextView with whatever the layout gives
        // it.
        if (safeStatus != null) {
            mTvRiskLevel.setText(safeStatus);
        }
        if (investTerm != null) {
            mTvInvestTerm.setText(investTerm);
        }
        if (investVarieties != null) {
            mTvInvestType.setText(investVarieties);
        }
    }

    private void setupToolbar(final Toolbar toolbar) {
        // Inflated with the toolbar as parent but not attached, so the returned layout params are
        // Toolbar.LayoutParams, which the cast below relies on; CENTER gravity then centers the
        // header.
        View centerView = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) centerView.getLayoutParams();
        params.gravity = Gravity.CENTER;
        toolbar.addView(centerView, params);

        TextView title = (TextView) centerView.findViewById(R.id.title);
        title.setText(getName());

        ImageView searchs = (ImageView) centerView.findViewById(R.id.back);
        searchs.setVisibility(View.VISIBLE);
        searchs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon goes through the activity's normal back handling.
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    protected String getName() {
        return "访问权限";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Without arguments all three fields stay null, and showInfo changes nothing.
        if (bundle != null) {
            safeStatus = bundle.getString("safe_status");
            investTerm = bundle.getString("invest_term");
            investVarieties = bundle.getString("invest_varieties");
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_access_auth, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //顶部栏
        setupToolbar(getToolBar());

        // Runs after onCreate, so the argument values are already in the fields.
        showInfo();
    }
}
