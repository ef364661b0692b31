/*
 * Screen shown while the shop is not active. It inflates its layout, adds a centred title and back
 * button to the toolbar, and offers an activate button. Tapping that button opens ActiveFragment
 * for a result. A successful result opens ShopFragment and closes the current activity.
 */
package com.gx.tjyc.ui.shop;

import android.app.Activity;
import android.content.Intent;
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

public class InactiveFragment extends BaseOssCaptchaFragment {
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop_inactive, container,
                false);
    }

    @Override
    protected String getName() {
        return "理财师店铺";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Toolbar toolbar = getToolBar();
        setupToolbar(toolbar);

    }

    /**
     * The header is inflated against the toolbar so it gets Toolbar.LayoutParams, which the cast
     * on the next line relies on. The back button forwards to the activity's onBackPressed.
     */
    private void setupToolbar(Toolbar toolbar) {
        View header = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) header.getLayoutParams();
        params.gravity = Gravity.CENTER;
        toolbar.addView(header, params);
        TextView titleView = (TextView) header.findViewById(R.id.title);
        titleView.setText(getName());
        ImageView backButton = (ImageView) header.findViewById(R.id.back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @OnClick(R.id.tv_active)
    public void onClick() {
        Bundle bundle = new Bundle();
        bundle.putString("BUTTON_TEXT", "激活");
        // Request code 100 must match the check in onActivityResult.
        FragmentNavigator.startFragmentFromFragmentWithArgsForResult(this, ActiveFragment.class, bundle, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 100 moves on, so a cancelled activation leaves this screen
        // in place. ShopFragment is started before finish, so the user lands on the shop instead
        // of coming back here.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            FragmentNavigator.startFragmentFromFragment(this, ShopFragment.class);
            getActivity().finish();
        }
    }
}
