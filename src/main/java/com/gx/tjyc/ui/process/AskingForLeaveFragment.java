/*
 * Lets the user pick a leave type. Each of nine rows opens a form for a result, and every form
 * receives the caller's time_stamp. Annual and marriage leave open dedicated fragments. The other
 * seven open a shared QitajiaFragment whose tag_type code names the leave kind. The toolbar gets a
 * centred custom header with the page title, a back arrow and a guide link. When any form returns
 * RESULT_OK, that result is passed on to the host activity, which then finishes.
 */
package com.gx.tjyc.ui.process;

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

/**
 * 请假类型
 */
public class AskingForLeaveFragment extends BaseOssCaptchaFragment {
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ask_for_leave, container, false);
    }

    @Override
    protected String getName() {
        return "请假类型";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(getToolBar());
    }

    private void setupToolbar(final Toolbar toolBar) {
        LayoutInflater mInflater = getActivity().getLayoutInflater();
        // Passing toolBar as parent with attachToRoot false gives the header Toolbar.LayoutParams,
        // which the cast on the next line depends on.
        View mTitleView = mInflater.inflate(R.layout.layout_main_header, toolBar, false);
        Toolbar.LayoutParams layout = (Toolbar.LayoutParams) mTitleView.getLayoutParams();
        // Gravity CENTER centres the header inside the toolbar instead of packing it at the start.
        layout.gravity = Gravity.CENTER;
        toolBar.addView(mTitleView, layout);

        TextView tvTitle = (TextView) mTitleView.findViewById(R.id.title);
        tvTitle.setText(this.getName());

        ImageView back = (ImageView) mTitleView.findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow behaves like the system back key.
                getActivity().onBackPressed();
            }
        });

        TextView tvMenu = (TextView) mTitleView.findViewById(R.id.tv_menu);
        tvMenu.setVisibility(View.VISIBLE);
        tvMenu.setText("指引");
        tvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // The guide page receives 0 under GUIDE_TITLE.
                args.putInt("GUIDE_TITLE", 0);
                FragmentNavigator.startFragmentWithArgs(getActivity(), ProcessGuideFragment.class, args);
            }
        });
    }

    //处理内部子项点击事件
    @OnClick({
            R.id.ll_nianjia,
            R.id.ll_bingjia,
            R.id.ll_chanjia,
            R.id.ll_hunjia,
            R.id.ll_sangjia,
            R.id.ll_peichanjia,
            R.id.ll_liuchanjia,
            R.id.ll_chanjianjia,
            R.id.ll_shijia
    })
    public void onClick(View v) {
        Bundle args = new Bundle();
        Bundle arguments = getArguments();
        // The timestamp defaults to 0 when the caller set none, and it is forwarded unchanged to
        // whichever form opens.
        long time_stamp = arguments.getLong("time_stamp", 0);
        args.putLong("time_stamp", time_stamp);
        switch (v.getId()) {
            // Annual and marriage leave return early because they use their own fragments and need
            // no tag_type.
            case R.id.ll_nianjia:
                FragmentNavigator.startFragmentFromFragmentWithArgsForResult(this, NianjiaFragment.class, args, 100);
                return;
            case R.id.ll_hunjia:
                FragmentNavigator.startFragmentFromFragmentWithArgsForResult(this, HunjiaFragment.class, args, 100);
                return;
            case R.id.ll_sangjia:
                // These cases only set tag_type and break to the shared launch below. For example,
                // tapping ll_bingjia stores "01" and then opens QitajiaFragment.
                args.putString("tag_type", "05");//丧假
                break;
            case R.id.ll_peichanjia:
                args.putString("tag_type", "20");//配偶产假
                break;
            case R.id.ll_liuchanjia:
                args.putString("tag_type", "21");//流产假
                break;
            case R.id.ll_chanjianjia:
                args.putString("tag_type", "22");//产检假
                break;
            case R.id.ll_shijia:
                args.putString("tag_type", "03");//事假
                break;
            case R.id.ll_bingjia:
                args.putString("tag_type", "01");//病假
                break;
            case R.id.ll_chanjia:
                args.putString("tag_type", "04");//产假
                break;
        }
        // Reached only by the seven rows that break out of the switch. All forms use request code
        // 100.
        FragmentNavigator.startFragmentFromFragmentWithArgsForResult(this, QitajiaFragment.class, args, 100);
    }

    //处理子页面传回的 RESULT_OK   结果一直向 Activity回传
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so RESULT_OK from any child form sets the activity's
        // result and finishes it.
        if (resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }
}
