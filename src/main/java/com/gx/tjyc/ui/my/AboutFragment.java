/*
 * Shows an about screen whose toolbar carries a centered title and a back arrow, and whose label
 * shows the app version reported by the server. Once the view exists, onViewCreated builds the
 * toolbar header and then starts the version request. The request runs on an IO thread and its
 * result is applied on the main thread.
 */
package com.gx.tjyc.ui.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.bean.Version;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 关于
 */

public class AboutFragment extends BaseOssCaptchaFragment{
    /**
     * Bound by the generated binder from R.id.tv_version; it is filled only by a successful
     * version response.
     */
    @Bind(R.id.tv_version) TextView mTvVersion;

    @Override protected String getName() {
        return "应用下载";
    }

    @Nullable
    @Override protected View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(getToolBar());

        loadVersion();
    }

    //获取版本信息
    private void loadVersion() {
        // The second argument is the name returned by DensityUtil.getVersionName, and the
        // subscription is registered through addSubscription.
        Subscription subscription = ApiFactory.createVersionApi().getVersionUpdate(2, DensityUtil.getVersionName(getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<VersionApi.VersionModel>() {
                    @Override
                    public void call(VersionApi.VersionModel versionModel) {
                        // A response flagged unsuccessful leaves the label unchanged, and an error
                        // is only logged.
                        if(versionModel.isSuccess()){
                            Version version = versionModel.getData();
                            mTvVersion.setText("版本："+version.getVersion());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.debug(throwable.getMessage());
                    }
                });
        addSubscription(subscription);
    }

    private void setupToolbar(Toolbar toolbar) {
        // The header is inflated against the toolbar but not attached, which makes its layout
        // params Toolbar.LayoutParams; the cast on the next line relies on that, and setting them
        // to centered gravity places the header in the middle of the toolbar.
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams lps = (Toolbar.LayoutParams) headerView.getLayoutParams();
        lps.gravity = Gravity.CENTER;
        toolbar.addView(headerView,lps);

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
}
