/*
 * Shows the outcome of a QR code scan. It reads a session id and a success flag from its
 * arguments, then places either the success page, carrying that session id, or the failure page
 * into its child container. onViewCreated first adds a centered title bar with a back arrow to the
 * toolbar, then reads the arguments. The result page is therefore chosen anew on each view
 * creation.
 */
package com.gx.tjyc.ui.login;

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
import com.gx.tjyc.ui.BaseOssCaptchaFragment;

public class ScanResultFragment extends BaseOssCaptchaFragment {

    private String sessionId;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scan_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        addHeader(getToolBar());
        readArguments();
    }

    private void readArguments() {
        // Missing arguments, or a missing SUCCESS key, leave the flag false, so the failure page
        // is shown.
        boolean isSuccess = false;

        Bundle arguments = getArguments();

        if (arguments != null) {
            sessionId = arguments.getString("SESSION_ID");
            isSuccess = arguments.getBoolean("SUCCESS");
        }

        showResult(isSuccess);
    }

    private void replaceFragment(Fragment fragment) {
        // Uses the child fragment manager, so the result page lives inside this fragment's
        // R.id.fragments container and replaces any page already there.
        FragmentTransaction fragmentManager = getChildFragmentManager().beginTransaction();
        fragmentManager.replace(R.id.fragments, fragment);
        fragmentManager.commit();
    }

    /**
     * 添加顶部Title
     */
    private void addHeader(Toolbar toolbar) {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();

        View child = layoutInflater.inflate(R.layout.layout_main_header, toolbar, false);
        // The cast holds because inflating with the toolbar as parent gives the header
        // Toolbar.LayoutParams, even though it is not attached yet.
        Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) child.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        toolbar.addView(child, layoutParams);

        TextView title = (TextView) child.findViewById(R.id.title);
        title.setText(getName());

        ImageView back = (ImageView) child.findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back delegates to the host activity's back handling instead of popping a
                // fragment here.
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * sessionId must be read before this call, as readArguments does; otherwise the success page
     * receives null.
     */
    public void showResult(boolean success) {
        if (success) {
            replaceFragment(SwapSuccessFragment.newInstance(sessionId));
        } else {
            replaceFragment(SwapFailedFragment.newInstance());
        }
    }

    @Override
    protected String getName() {
        return "二维码扫描";
    }

}
