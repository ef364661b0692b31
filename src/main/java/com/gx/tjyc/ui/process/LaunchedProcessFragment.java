/*
 * Builds a screen with a centered custom header in the base class toolbar and a child
 * ProcessListFragment created with the byte value 2. When the view is ready, onViewCreated first
 * adds the header, whose back icon forwards to the activity's back handling. It then puts the list
 * fragment into the fl_list container.
 */
package com.gx.tjyc.ui.process;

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

public class LaunchedProcessFragment extends BaseOssCaptchaFragment {

    private void showList() {
        // A new list fragment is built on every call, so each call starts the list over instead of
        // reusing an earlier instance.
        replaceListFragment(ProcessListFragment.newInstance((byte) 2));
    }

    private void replaceListFragment(Fragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // replace drops any fragment already in fl_list, so repeated calls leave exactly one list
        // there; fl_list has to exist in the fragment_process_todo layout.
        transaction.replace(R.id.fl_list, fragment);
        transaction.commit();
    }

    @Override
    protected String getName() {
        return  "已发起";
    }

    private void setupToolbar(Toolbar toolBar) {
        LayoutInflater mInflater = getActivity().getLayoutInflater();
        View mCustomView = mInflater.inflate(R.layout.layout_main_header, toolBar, false);
        // This cast holds because inflating with the toolbar as root and attachToRoot false gives
        // the header layout params generated by the Toolbar.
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
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_process_todo, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(getToolBar());
        // The list is attached after the header, once the content view with fl_list has been
        // inflated.
        showList();
    }

}
