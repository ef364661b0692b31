/*
 * Fragments that record what onActivityResult delivers to them, so a test can see which fragment a
 * result reached.
 */
package com.gx.tjyc.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A screen for CommonActivity to host (top level, so Fragment.instantiate finds it by name). */
public class HostedFragment extends BaseFragment {
    /**
     * Stays 0 until a result arrives; RESULT_OK is -1, so 0 means no result came.
     */
    int resultCode;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An empty FrameLayout is enough content for hosting.
        return new FrameLayout(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.resultCode = resultCode;
    }

    /** A fragment inside the hosted one that records the result it gets. */
    public static class ChildFragment extends Fragment {
        /**
         * Stay 0 and null until a result is delivered.
         */
        int requestCode;
        Intent data;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.data = data;
        }
    }
}
