/*
 * Shows the marketing tools menu: a toolbar header titled by getName with a back arrow, and three
 * images that each open a sub-screen through FragmentNavigator. The ButterKnife binder routes taps
 * on those images to onClick, which picks the screen by view id. Only the poster entry also sends
 * a statistics event before it navigates.
 */
package com.gx.tjyc.ui.marketing;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.gx.tjyc.R;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;

public class MarketingFragment extends BaseOssCaptchaFragment {

    /**
     * Inflates the shared header layout without attaching it, then adds it to the toolbar centred.
     * The back arrow hands off to the activity's own back handling, so leaving this screen does
     * whatever that does.
     */
    private void setupToolbar(Toolbar toolbar) {

        View headerView = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) headerView.getLayoutParams();
        params.gravity = Gravity.CENTER;
        toolbar.addView(headerView, params);

        TextView title = (TextView) headerView.findViewById(R.id.title);
        title.setText(getName());
        ImageView back = (ImageView) headerView.findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });


    }

    @Override
    protected String getName() {
        return "营销工具";
    }

    @OnClick({R.id.iv_channel, R.id.iv_poster, R.id.iv_content})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_channel:
                FragmentNavigator.startFragmentFromFragment(MarketingFragment.this, ChannelFragment.class);
                break;
            case R.id.iv_poster:
                // Sent before the poster screen is pushed; the channel and content entries report
                // no event.
                reportPhpStatistic("11800010001");
                FragmentNavigator.startFragmentFromFragment(MarketingFragment.this, PosterFragment.class);
                break;
            case R.id.iv_content:
                FragmentNavigator.startFragmentFromFragment(MarketingFragment.this, ContentShareFragment.class);
                break;
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_marketing, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base class has built its views, and adds a fresh header each time the
        // view is created.
        setupToolbar(getToolBar());
    }
}
