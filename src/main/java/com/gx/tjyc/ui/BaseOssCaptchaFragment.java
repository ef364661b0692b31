/*
 * Base fragment that ties the fragment lifecycle to background work and shared dialogs. Network
 * calls are built with RxJava on the io scheduler, observed on the fragment's handler, and
 * registered through addSubscription so that destroy, run from onDestroyView, can unsubscribe
 * them. A captcha dialog requests an SMS code and submits it for a private token, then calls the
 * handleCaptchaSuccess hook, while requestOssParamsAndInit fetches STS credentials and builds the
 * OSS client in mOss. The fragment stays registered on the event bus from onCreate to onDestroy
 * and reports page start and end to MobclickAgent on resume and pause.
 */
package com.gx.tjyc.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.gx.tjyc.App;
import com.gx.tjyc.BusProvider;
import com.gx.tjyc.Constants;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.BaseModel;
import com.gx.tjyc.api.PhpBaseModel;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.base.BaseFragment;
import com.gx.tjyc.event.TaggedValue;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.util2.StringUtils2;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.dialog.BlockDialog;
import com.gx.tjyc.ui.dialog.CaptchaDialog;
import com.gx.tjyc.ui.dialog.DialogButtons;
import com.gx.tjyc.ui.login.LoginApi;
import com.gx.tjyc.util.CodeCountDownTimer;
import com.gx.tjyc.util.ToastUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnCancelListener;
import com.orhanobut.dialogplus.OnBackPressListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class BaseOssCaptchaFragment extends BaseFragment {

    /**
     * Stays null until requestOssParamsAndInit gets a success response with non-empty access id,
     * secret and security token, so callers see null if that request failed or returned blank
     * credentials.
     */
    protected OSS mOss;

    /**
     * Only the latest progress dialog is referenced; showing another overwrites the field, and
     * dismissProgressDialog closes just that one.
     */
    private DialogPlus mProgressDialog;
    /**
     * Kept so that a successful captcha submission can close the dialog; it is replaced each time
     * showSMSDialog runs.
     */
    private CaptchaDialog mSmsDialog;

    /**
     * Created lazily on the first addSubscription. Weak references mean the list does not keep a
     * subscription alive, so destroy reaches only those still reachable.
     */
    private List<WeakReference<Subscription>> mSubscriptions;

    protected abstract String getName();

    /**
     * Builds the captcha dialog prefilled with the user's name and mobile from App.getUserInfo(),
     * which must therefore be non-null. Cancelling the dialog finishes the whole activity. The
     * Enter key and the confirm button take the same path: a blank code shows a toast, otherwise
     * the code goes to submitCaptcha.
     */
    private CaptchaDialog createSmsDialog() {
        final CaptchaDialog dialog = new CaptchaDialog.Builder(getActivity()).setDefaults()
                .setOnDismissListener(new OnDismissListener() {

                    @Override
                    public void onDismiss(DialogPlus dialog) {
                    }
                }).setOnBackPressListener(new OnBackPressListener() {

                    @Override
                    public void onBackPressed(DialogPlus dialog) {
                    }
                }).setOnCancelListener(new OnCancelListener() {

                    @Override
                    public void onCancel(DialogPlus dialog) {
                        getActivity().finish();
                    }
                }).build();

        dialog.getUsernameView().setText(App.getUserInfo().getBase().getUsername());
        dialog.getMobileView().setText(App.getUserInfo().getBase().getMobile());

        dialog.getCodeEdit().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Only the ACTION_DOWN half of Enter is acted on, so one press submits once
                // instead of on both key down and key up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String text = dialog.getCodeEdit().getText().toString();
                    if (StringUtils2.isBlank(text)) {
                        ToastUtils.showMessage("请输入验证码");
                    } else {
                        submitCaptcha(text);
                    }
                    handled = true;
                } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.getCodeEdit().clearFocus();
                }
                return handled;
            }
        });

        dialog.setSendCodeButton("获取验证码", new DialogButtons.ButtonClickListener() {

            @Override
            public void onClick(DialogPlus secondDialog, View view) {
                requestCaptcha();
                // Starts a countdown of 60000 ms ticking every 1000 ms, which is 60 ticks, on the
                // send-code view; it starts whatever the result of the request turns out to be.
                CodeCountDownTimer timer = new CodeCountDownTimer(dialog.getSendCodeView(), 60000, 1000);
                timer.start();
            }
        });

        dialog.setConfirmButton("确定", new DialogButtons.ButtonClickListener() {

            @Override
            public void onClick(DialogPlus secondDialog, View view) {
                String text = dialog.getCodeEdit().getText().toString();
                if (StringUtils2.isBlank(text)) {
                    ToastUtils.showMessage("请输入验证码");
                } else {
                    submitCaptcha(text);
                }
            }
        });

        return dialog;
    }

    /**
     * Wraps the temporary STS credentials in a token provider and stores the resulting client in
     * mOss, replacing any earlier one.
     */
    private void initOssClient(String accessKeyId, String accessKeySecret, String securityToken,
            String endpoint) {
        OSSStsTokenCredentialProvider credential = new OSSStsTokenCredentialProvider(accessKeyId,
                accessKeySecret, securityToken);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        mOss = new OSSClient(getContext(), endpoint, credential);
    }

    /**
     * Asks the server to send an SMS code. A success response stays silent and a non-success
     * response shows the server's message; TimeoutRetryFunc decides which failures are retried,
     * and other errors are only logged.
     */
    private void requestCaptcha() {
        addSubscription(ApiFactory.createLoginApi(Constants.PermissionEnum.运筹财务平台系统.getType())
                .getPrivateCaptcha().subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .retry(TimeoutRetryFunc.createRetryFunc())
                .subscribe(new Action1<PhpBaseModel>() {

                    @Override
                    public void call(PhpBaseModel model) {
                        if (!model.isSuccess()) {
                            ToastUtils.showMessage(model.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable error) {
                        Logger.error(error.getMessage());
                    }
                }));
    }

    /**
     * Shows a blocking checking dialog, then exchanges the code for a private token. On success
     * the token is stored in App, the captcha dialog is closed and handleCaptchaSuccess runs. On a
     * non-success response the captcha dialog stays open and shows a toast, and cancelling the
     * blocking dialog also triggers the activity's back handling.
     */
    private void submitCaptcha(String captcha) {
        final DialogPlus dialog = BlockDialog.show(getActivity(), new OnCancelListener() {

            @Override
            public void onCancel(DialogPlus plus) {
                plus.dismiss();
                getActivity().onBackPressed();
            }
        }).setContent("校验中...").show().getDialog();

        addSubscription(ApiFactory.createLoginApi(Constants.PermissionEnum.运筹财务平台系统.getType())
                .privateLogin(captcha).subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .retry(TimeoutRetryFunc.createRetryFunc())
                .subscribe(new Action1<LoginApi.SMSModel>() {

                    @Override
                    public void call(LoginApi.SMSModel model) {
                        // Both callbacks dismiss the blocking dialog first, so it closes whether
                        // the code is accepted, rejected or the call fails.
                        dialog.dismiss();
                        if (model.isSuccess()) {
                            App.setPrivateToken(model.getData().getPrivate_token());
                            if (mSmsDialog != null) {
                                mSmsDialog.getDialog().dismiss();
                            }
                            handleCaptchaSuccess();
                        } else {
                            ToastUtils.showMessage(model.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable error) {
                        dialog.dismiss();
                        Logger.error(error.getMessage());
                    }
                }));
    }

    /**
     * Public so that subclasses can register their own requests for cleanup in destroy; the
     * initial capacity of 3 is only a sizing hint.
     */
    public void addSubscription(Subscription subscription) {
        if (mSubscriptions == null) {
            mSubscriptions = new ArrayList<WeakReference<Subscription>>(3);
        }
        mSubscriptions.add(new WeakReference<Subscription>(subscription));
    }

    @Override
    public void destroy() {
        super.destroy();

        // Finished subscriptions and those already collected are skipped, so calling destroy again
        // is harmless.
        if (mSubscriptions != null) {
            for (WeakReference<Subscription> s : mSubscriptions) {
                Subscription sb = s.get();
                if (sb != null && !sb.isUnsubscribed()) {
                    sb.unsubscribe();
                }
            }
        }
    }

    protected void dismissProgressDialog() {
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Hook that submitCaptcha calls after the private token is saved and the captcha dialog is
     * closed.
     */
    public void handleCaptchaSuccess() {
        // do nothing
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events keep arriving while only the view is
        // destroyed and recreated.
        BusProvider.getBus().register(this);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getBus().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // destroy is virtual, so subclass overrides such as the list fragment's flag reset also
        // run at each view teardown, before super removes the view.
        destroy();
        super.onDestroyView();
    }

    public void onNotify(TaggedValue taggedValue) {
        switch (taggedValue.getCode()) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name is the runtime class's simple name, so each subclass is tracked
        // separately; the soft keyboard is hidden so it does not stay up after leaving the page.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        DensityUtil.hideSoftInput(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Sends an OSS failure to the server tagged with the user's uuid and the platform string
     * "android". App.getUserInfo() must be non-null, the call is not retried, and its outcome is
     * only logged.
     */
    protected void reportOssErrorMsg(String stsDataFlag, String exceptionMsg) {
        addSubscription(ApiFactory.createPassportLoginApi()
                .addErrorRecord(stsDataFlag, App.getUserInfo().getBase().getUuid(), "android", exceptionMsg)
                .subscribeOn(Schedulers.io()).observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<BaseModel>() {

                    @Override
                    public void call(BaseModel model) {
                        if (model.isSuccess()) {
                            Logger.info("reportOssErrorMsg success");
                        }
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable error) {
                        Logger.error(error.getMessage());
                    }
                }));
    }

    /**
     * Reports a function-usage event tagged with the device id; the response is ignored and only
     * failures are logged.
     */
    public void reportPhpStatistic(String functionCode) {
        // Login state is judged only by App.getUserInfo() being non-null. A logged-in user sends uuid and a
        // visitor sends the local IP instead; the other field stays empty.
        String macAddress = DensityUtil.getDeviceId(getContext());
        // 2 marks a visitor and becomes 1 when user info exists; for example, with no user info
        // the call sends flag 2, an empty user_id and the local IP as user_flag.
        int loginFlag = 2;
        String user_id = "";
        String user_flag = "";
        if (App.getUserInfo() != null) {
            loginFlag = 1;
        }

        if (loginFlag == 1) {
            user_id = App.getUserInfo().getBase().getUuid();
        } else {
            user_flag = DensityUtil.getLocalIp();
        }

        addSubscription(ApiFactory.createSecondaryCommonApi()
                .reportRptLog(2, functionCode, "2", macAddress, loginFlag, user_id, user_flag)
                .subscribeOn(Schedulers.io()).retry(TimeoutRetryFunc.createRetryFunc())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<BaseModel>() {

                    @Override
                    public void call(BaseModel model) {
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable error) {
                        Logger.error(error.getMessage());
                    }
                }));
    }

    /**
     * Exchanges the token for OSS parameters and stores the whole map in App as extra params
     * before checking it. The client is built only when access id, secret and security token are
     * all non-empty, and the endpoint is passed unchecked. Blank credentials leave mOss unchanged
     * with no message, a null map or a request error shows the failure toast, and a non-success
     * response does nothing.
     */
    protected void requestOssParamsAndInit(String token) {
        addSubscription(ApiFactory.createPassportLoginApi().getOssToken(token)
                .subscribeOn(Schedulers.io()).observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<LoginApi.OssTokenModel>() {

                    @Override
                    public void call(LoginApi.OssTokenModel model) {
                        if (model.isSuccess()) {
                            HashMap<String, String> map = model.getData();
                            if (null != map) {
                                App.setExtraParams(map);
                                String accessId = map.get("accessid");// 鉴权所需的
                                String accessKey = map.get("accessSecret");
                                String st = map.get("securityToken");// 动态获取授权相关
                                String endpoint = map.get("endpoint");
                                if (!StringUtils.isEmpty(accessId)
                                        && !StringUtils.isEmpty(accessKey)
                                        && !StringUtils.isEmpty(st)) {
                                    initOssClient(accessId, accessKey, st, endpoint);
                                }
                            } else {
                                ToastUtils.showMessage("OSS初始化失败!");
                            }
                        }
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable error) {
                        ToastUtils.showMessage("OSS初始化失败!");
                    }
                }));
    }

    protected void showProgressDialog() {
        showProgressDialog("加载中...");
    }

    /**
     * Null or empty text shows nothing and leaves mProgressDialog as it was.
     */
    protected void showProgressDialog(String content) {
        if (!TextUtils.isEmpty(content)) {
            mProgressDialog = BlockDialog.show(getActivity()).setContent(content).getDialog();
            mProgressDialog.show();
        }
    }

    /**
     * Each call builds a fresh dialog, so the code field and countdown start clean, and the field
     * is overwritten with the new dialog.
     */
    public void showSMSDialog() {
        mSmsDialog = createSmsDialog();
        mSmsDialog.show();
    }
}
