/*
 * Shows the installed version name and asks the version API whether a newer release exists.
 * onViewCreated adds the toolbar header, fills in the current version and starts fetchVersion. A
 * successful reply stores latestFlag, versionName and downloadUrl, and updateNewVersionView
 * redraws the new-version row from them. onClick reads those same fields, so a tap on that row
 * before a reply arrives, or after a failed one, does nothing; the version-log row opens
 * VersionLogFragment.
 */
package com.gx.tjyc.ui.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.bean.Version;
import com.gx.tjyc.event.TaggedValue;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.dialog.CenterDialog;
import com.squareup.otto.Subscribe;

import com.orhanobut.dialogplus.DialogPlus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class VersionUpdateFragment extends BaseOssCaptchaFragment {


    @Bind(R.id.tv_version_name)
    TextView     mTvVersionName;
    @Bind(R.id.img_version_new)
    ImageView    mImgVersionNew;
    @Bind(R.id.tv_version_name_new)
    TextView     mTvVersionNameNew;
    @Bind(R.id.rl_version_new)
    RelativeLayout mRlVersionNew;
    /**
     * Set only by a successful fetchVersion reply; all three stay null until then.
     */
    private String latestFlag;
    private String versionName;
    private String downloadUrl;

    private void showVersionName() {
        mTvVersionName.setText(DensityUtil.getVersionName(getContext()));
    }

    /**
     * Same centred header as the log screen, except the menu icon is left as the layout defines
     * it.
     */
    private void addToolbarHeader(Toolbar toolbar) {
        View toolbarHeader = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) toolbarHeader.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        toolbar.addView(toolbarHeader, layoutParams);
        TextView title = (TextView) toolbarHeader.findViewById(R.id.title);
        title.setText(getName());
        ImageView back = (ImageView) toolbarHeader.findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    private void fetchVersion() {
        // Sends 2 together with the installed version name. A reply that is not successful changes
        // nothing, and an error is only logged, so the row keeps its layout state.
        addSubscription(ApiFactory.createVersionApi().getVersionUpdate(2,DensityUtil.getVersionName(getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<VersionApi.VersionModel>() {
                    @Override
                    public void call(VersionApi.VersionModel versionModel) {
                        if(versionModel.isSuccess()){
                            Version data = versionModel.getData();
                            latestFlag = data.getLatest();
                            versionName = data.getVersion();
                            downloadUrl = data.getDownload_url();
                            updateNewVersionView();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.error(throwable.getMessage());
                    }
                }));
    }

    private void updateNewVersionView() {
        // Only a latestFlag of exactly "1" means there is no newer version: the text says so, the
        // badge is hidden and the row stops taking taps. Any other value, null included, shows
        // versionName and makes the row clickable.
        if("1".equals(latestFlag)){
            mTvVersionNameNew.setText("无最新版本");
            mImgVersionNew.setVisibility(View.INVISIBLE);
            mRlVersionNew.setClickable(false);
        }else {
            mTvVersionNameNew.setText(versionName);
            mImgVersionNew.setVisibility(View.VISIBLE);
            mRlVersionNew.setClickable(true);
        }
    }

    @Override
    protected String getName() {
        return "版本更新";
    }


    @OnClick({R.id.rl_version_log, R.id.rl_version_new})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_version_log:
                //版本记录
                FragmentNavigator.startFragment(getActivity(), VersionLogFragment.class);
                break;
            case R.id.rl_version_new:
                //最新版本
                if (downloadUrl == null) {
                    break;
                }
                // Confirming dismisses the dialog and opens downloadUrl through an ACTION_VIEW
                // intent. The cancel button gets no listener here.
                CenterDialog.show(getActivity(), null, "立即下载晨光助手\nV"+versionName, "取消", null, "确定", new com.orhanobut.dialogplus.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        //跳转外部浏览器
                        Uri uri = Uri.parse(downloadUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_version_update, container, false);
    }

    @Override
    @Subscribe
    public void onNotify(TaggedValue value) {
        switch (value.getCode()) {
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addToolbarHeader(getToolBar());
        showVersionName();
        // Runs on each view creation, so coming back to this screen asks the server again.
        fetchVersion();
    }
}
