/*
 * Inflates the fragment_content_video layout as its whole content and keeps no state or behavior
 * of its own beyond the BaseOssCaptchaFragment base.
 */
package com.gx.tjyc.ui.marketing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gx.tjyc.R;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;

/**
 * 视频Fragment
 */
public class ContentVideoFragment extends BaseOssCaptchaFragment {

    /**
     * Builds the fragment with the caller's bundle set through setArguments, which lets the
     * arguments survive the system recreating the fragment.
     */
    public static ContentVideoFragment newInstance(Bundle args) {
        ContentVideoFragment fragment = new ContentVideoFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected String getName() {
        return null;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_content_video, container, false);
    }
}
