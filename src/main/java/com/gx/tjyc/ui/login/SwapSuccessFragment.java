/*
 * Success page of the scan flow that asks the user to confirm a login for the scanned session.
 * newInstance stores the session id in the arguments, and onViewCreated reads it back into a
 * field. The authorize click sends that id with the app token, user name and plats value to the
 * login API on an IO thread, and handles the reply on the handler's thread. Cancel and any reply
 * carrying data finish the host activity; only status 1 sets RESULT_OK first.
 */
package com.gx.tjyc.ui.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.gx.tjyc.App;
import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.util.ToastUtils;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SwapSuccessFragment extends BaseOssCaptchaFragment {

    private String sessionId;

    /**
     * Passing the id through arguments lets it survive fragment recreation, because the framework
     * restores a fragment's arguments.
     */
    public static SwapSuccessFragment newInstance(String sessionId) {
        SwapSuccessFragment fragment = new SwapSuccessFragment();

        Bundle bundle = new Bundle();
        bundle.putString("SESSION_ID", sessionId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_swap_success, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        readArguments();
    }

    private void readArguments() {
        Bundle arguments = getArguments();

        if (arguments != null) {
            sessionId = arguments.getString("SESSION_ID");
        }
    }

    @Override
    protected String getName() {
        return null;
    }

    @OnClick({R.id.tv_cancel, R.id.tv_authorize})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                getActivity().finish();
                break;
            case R.id.tv_authorize:
                //接口
                LoginApi createDefaultLoginApi = ApiFactory.createDefaultLoginApi();

                // The request runs on the IO scheduler and its reply is delivered through this
                // fragment's handler, so the callbacks below can show toasts and finish the
                // activity.
                addSubscription(
                        createDefaultLoginApi.authorizedLogin(sessionId, App.getToken(), App.getUserInfo().getBase().getUsername(), App.getLoginVerify().getPlats())
                                .subscribeOn(Schedulers.io())
                                .observeOn(HandlerScheduler.from(getHandler()))
                                .subscribe(
                                        new Action1<LoginApi.SwapLoginModel>() {
                                            @Override
                                            public void call(LoginApi.SwapLoginModel swapLoginModel) {
                                                // An unsuccessful reply only shows its message and
                                                // keeps the page open. A successful reply with data
                                                // finishes the activity, with RESULT_OK only when
                                                // status equals 1. A successful reply whose data
                                                // StringUtils.isNull flags leaves the page as it is.
                                                if (swapLoginModel.isSuccess()) {
                                                    if (!StringUtils.isNull(swapLoginModel.getData())) {
                                                        if (swapLoginModel.getData().getStatus() == 1) {
                                                            ToastUtils.showMessage("登陆成功");
                                                            getActivity().setResult(Activity.RESULT_OK);
                                                            getActivity().finish();
                                                        } else {
                                                            ToastUtils.showMessage("登陆失败");
                                                            getActivity().finish();
                                                        }
                                                    }

                                                } else {
                                                    ToastUtils.showMessage(swapLoginModel.getMessage());
                                                }
                                            }
                                        },
                                        new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                // Any error from the request is printed, logged and
                                                // shown as a toast. The activity is not finished, so
                                                // authorize can be pressed again.
                                                throwable.printStackTrace();
                                                Logger.debug(throwable.getMessage());
                                                ToastUtils.showMessage(throwable.getMessage());
                                            }
                                        }
                                )

                );
                break;
        }
    }
}
