/*
 * Failure page placed inside ScanResultFragment. Its only action, the tv_reswap text, finishes the
 * host activity without setting a result.
 */
package com.gx.tjyc.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.gx.tjyc.R;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;

public class SwapFailedFragment extends BaseOssCaptchaFragment {

    public static SwapFailedFragment newInstance() {
        return new SwapFailedFragment();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_swap_failed, container, false);
    }

    @OnClick(R.id.tv_reswap)
    public void onClick() {
        getActivity().finish();
    }

    /**
     * No name is supplied for this page; the header showing a name is added by the enclosing
     * ScanResultFragment.
     */
    @Override
    protected String getName() {
        return null;
    }

}
