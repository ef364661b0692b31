/*
 * Runs a camera QR scanner screen that shows a ScanFrameView overlay until the camera is ready. On
 * each resume outside multi-window mode it asks for the camera permission after a 500 ms delay,
 * then swaps the overlay for a ZxingScanner and starts the camera. The flags scanning, paused,
 * pendingStart and cameraAvailable are shared between the lifecycle callbacks and the asynchronous
 * permission callback, and together decide whether the scanner is started, resumed or deferred. A
 * decoded result stops the camera and is routed by its text: a login link queries the login API
 * and opens ScanResultFragment with request code 1000, and a sign-in page on the app's server
 * opens in the web view. Any other text shows a toast and scanning resumes; a RESULT_OK for
 * request code 1000 finishes the hosting activity.
 */
package com.gx.tjyc.ui.qrcode;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.zxing.Result;
import com.gx.tjyc.Constants;
import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.util2.DeviceUtils;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.qrcode.ScanFrameView;
import com.gx.tjyc.qrcode.ZxingScanner;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.dialog.BlockDialog;
import com.gx.tjyc.ui.login.LoginApi;
import com.gx.tjyc.ui.login.ScanResultFragment;
import com.gx.tjyc.ui.webview.WebviewFragment;
import com.gx.tjyc.util.ToastUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnCancelListener;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Receives decoded codes through handleResult, and re-registers itself as the handler each time
 * resumeScanning runs.
 */
public class QRCodeFragment extends BaseOssCaptchaFragment implements ZxingScanner.ResultHandler {

    @Bind(R.id.rl_container)
    RelativeLayout mRlContainer;
    @Bind(R.id.tv_tip)
    TextView mTvTip;

    /**
     * Created once in initScanner, but only placed in the container by startScanner.
     */
    private ZxingScanner scanner;
    private ScanFrameView scanView;
    /**
     * Set only in startScanner and never cleared here, so it marks that the scanner view is
     * installed; stopScanning stops the camera without resetting it.
     */
    private boolean scanning;
    private boolean cameraAvailable;
    /**
     * Set when the permission result arrives while the fragment is paused, and consumed by the
     * next onResume.
     */
    private boolean pendingStart;
    /**
     * Set by onPause and onSaveInstanceState, and cleared only by the onResume branch that
     * restarts the camera.
     */
    private boolean paused;

    /**
     * Needs the bound mRlContainer, so it runs from onViewCreated after super has bound the views.
     */
    private void initScanner() {
        scanner = new ZxingScanner(getActivity());
        scanView = new ScanFrameView(getActivity());
        scanView.setIsShowLine(false);
        mRlContainer.addView(scanView);
    }

    @Override
    protected String getName() {
        return "二维码扫描";
    }

    private void setupToolbar(Toolbar toolbar) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) view.getLayoutParams();
        params.gravity = Gravity.CENTER;
        toolbar.addView(view, params);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(getName());

        ImageView mIvBack = (ImageView) view.findViewById(R.id.back);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_qrcode, container, false);
    }


    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        updateMultiWindowTip(isInMultiWindowMode);
    }

    /**
     * In multi-window mode the whole scanner container is hidden and the tip explains that
     * split-screen scanning is unavailable.
     */
    private void updateMultiWindowTip(boolean isInMultiWindowMode) {
        if (isInMultiWindowMode) {
            mRlContainer.setVisibility(View.GONE);
            mTvTip.setText("暂不支持分屏扫码");
        } else {
            mRlContainer.setVisibility(View.VISIBLE);
            mTvTip.setText("支持扫码快速登录电脑版泰九运筹");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isInMultiWindowMode exists only from API 24. Returning early means no permission request
        // or camera start happens in split screen, and onMultiWindowModeChanged only swaps the tip
        // without starting the camera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            boolean isInMultiWindowMode = getActivity().isInMultiWindowMode();
            updateMultiWindowTip(isInMultiWindowMode);
            if (isInMultiWindowMode) {
                return;
            }
        }
        // On a first resume both flags are false, so the timer is scheduled, and the later
        // resumeScanning call does nothing because scanning is still false. The scanner actually
        // starts about 500 ms later, inside the permission callback.
        if (!scanning && !paused) {
            // 延迟 500 毫秒后再申请相机权限
            Observable.timer(500, TimeUnit.MILLISECONDS, HandlerScheduler.from(getHandler()))
                    .map(new Func1() {
                        public Object requestCameraPermission(Long aLong) {
                            RxPermissions.getInstance(getContext()).request(Manifest.permission.CAMERA)
                                    .subscribe(new Action1() {
                                        public void handlePermissionResult(Boolean aBoolean) {
                                            // Availability is read from DeviceUtils rather than
                                            // from the granted flag, and is stored so a deferred
                                            // start can use it.
                                            cameraAvailable = DeviceUtils.isCameraAvailable();
                                            // If the fragment paused before the result arrived,
                                            // the start or dialog is postponed to the next
                                            // onResume, so views are not touched while paused.
                                            if (paused) {
                                                pendingStart = true;
                                            } else {
                                                if (cameraAvailable) {
                                                    startScanner();
                                                } else {
                                                    showCameraPermissionDialog();
                                                }
                                            }
                                        }

                                        @Override
                                        public void call(Object o) {
                                            handlePermissionResult((Boolean) o);
                                        }
                                    });
                            return null;
                        }

                        @Override
                        public Object call(Object o) {
                            return requestCameraPermission((Long) o);
                        }
                    }).subscribe();

        }
        // Finishes a start that the permission callback deferred, using the cameraAvailable value
        // it stored.
        if (pendingStart) {
            pendingStart = false;
            if (cameraAvailable) {
                startScanner();
            } else {
                showCameraPermissionDialog();
            }
        } else {
            // On a return after a pause, scanning is already true, so the timer was skipped and
            // checkCameraAndStart reaches a startScanner that does nothing; resumeScanning then
            // restarts the camera. If the pause came before the scanner was installed,
            // checkCameraAndStart is what installs it.
            if (paused) {
                paused = false;
                checkCameraAndStart();
            }
            resumeScanning();
        }
    }

    /**
     * Makes the same choice as the permission callback, but without asking for the permission
     * again.
     */
    private void checkCameraAndStart() {
        if (DeviceUtils.isCameraAvailable()) {
            startScanner();
        } else {
            showCameraPermissionDialog();
        }
    }

    /**
     * The positive button opens the system app-details screen for this package through an explicit
     * settings component. Any exception from that launch, such as no matching activity, is printed
     * and ignored. The negative button leaves the screen through back navigation.
     */
    private void showCameraPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle(
                "开启相机权限")
                .setMessage("如果你拒绝使用相机权限,将无法使用拍照、二维码扫描等功能.\n请在[设置]>[权限]中打开")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        try {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            String pkg = "com.android.settings";
                            String cls = "com.android.settings.applications.InstalledAppDetails";
                            intent.setComponent(new ComponentName(pkg, cls));
                            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getActivity().onBackPressed();
                    }
                });
        builder.create().show();
    }

    /**
     * The guard keeps the scanner view from being added to the container twice, which would fail
     * because the view would already have a parent. The removal also drops the ScanFrameView
     * overlay.
     */
    private void startScanner() {
        if (!scanning) {
            scanning = true;
            mRlContainer.removeAllViews();
            mRlContainer.addView(scanner);
            resumeScanning();
        }
    }

    /**
     * Does nothing until startScanner has installed the scanner. The handler is set before the
     * camera starts so that the first decoded frame reaches this fragment.
     */
    private void resumeScanning() {
        if (scanning) {
            try {
                scanner.setResultHandler(this);
                scanner.startCamera();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The flash is turned off before the camera is released so that it does not stay lit.
     */
    private void stopScanning() {
        if (scanning) {
            try {
                scanner.setFlash(false);
                scanner.stopCamera();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        // Stopping the camera here frees it while the screen is not visible; onResume restarts it
        // through resumeScanning.
        stopScanning();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marking the fragment as paused here makes a permission result that arrives after the
        // state is saved get deferred, instead of showing a dialog or changing views.
        paused = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code used when opening ScanResultFragment from handleScanUrl.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    getActivity().finish();

                    break;
            }
        }
    }


    @Override
    public void handleResult(Result result) {
        // 单次扫描结束
        String code = result.getText();
        Logger.debug("result:" + result.getText());
        Logger.debug("format:" + result.getBarcodeFormat().toString());
        // The camera is stopped before routing, so no further results arrive while a dialog or a
        // new screen is shown. Only the unrecognised branch resumes scanning here.
        stopScanning();
        if (code.startsWith("http://web.portal.example/tj/ycDownload/?")) {
            handleScanUrl(code);
        } else if (code.startsWith(Constants.server) && code.contains("/h5/activity/signIn.html")) {
            // Only the app's own server's sign-in page opens in the web view.
            Bundle bundle = new Bundle();
            bundle.putString("title", "验票");
            bundle.putString("url", code);
            FragmentNavigator.startFragmentFromFragmentWithArgs(this, WebviewFragment.class, bundle);
        } else {
            ToastUtils.showMessage("无法识别");
            resumeScanning();
        }
    }


    private void handleScanUrl(String qrCode) {
        // Takes everything after the first question mark as the session id; for a code ending in
        // "?abc123" it yields "abc123". The matched prefix itself contains a question mark, so
        // indexOf never returns -1 here.
        final String sessionId = qrCode.substring(qrCode.indexOf("?") + 1);
        // Blocks the UI while the status check runs; cancelling it dismisses it and leaves the
        // screen.
        final DialogPlus dialog = BlockDialog.show(getActivity(), new OnCancelListener() {
            @Override
            public void onCancel(DialogPlus dialog) {
                dialog.dismiss();
                getActivity().onBackPressed();
            }
        }).setContent("校验中...").show().getDialog();
        // The query runs on the io scheduler, and its result or error is delivered on the
        // fragment's handler, so both callbacks can touch views and dialogs.
        addSubscription(ApiFactory.createDefaultLoginApi()
                .queryQrcodeStatus(sessionId)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1() {
                    public void handleLoginResult(LoginApi.SwapLoginModel model) {
                        dialog.dismiss();
                        Bundle args = new Bundle();
                        args.putString("SESSION_ID", sessionId);
                        // The login counts as successful only when the response succeeds, data is
                        // present and status equals 1. Both branches open the same result screen
                        // with request code 1000, differing only in the SUCCESS flag, and neither
                        // resumes scanning.
                        if (model.isSuccess() && !StringUtils.isNull(model.getData()) && model.getData().getStatus() == 1) {
                            args.putBoolean("SUCCESS", true);
                            FragmentNavigator.startFragmentFromFragmentWithArgsForResult(QRCodeFragment.this,
                                    ScanResultFragment.class, args, 1000);
                        } else {
                            args.putBoolean("SUCCESS", false);
                            FragmentNavigator.startFragmentFromFragmentWithArgsForResult(QRCodeFragment.this,
                                    ScanResultFragment.class, args, 1000);
                        }

                    }

                    @Override
                    public void call(Object o) {
                        handleLoginResult((LoginApi.SwapLoginModel) o);
                    }
                }, new Action1() {
                    // After a failed query the error message is shown and scanning resumes, so the
                    // user can scan again without leaving the screen.
                    public void handleLoginError(Throwable throwable) {
                        dialog.dismiss();
                        throwable.printStackTrace();
                        Logger.error(throwable.getMessage());
                        ToastUtils.showMessage(throwable.getMessage());
                        resumeScanning();
                    }

                    @Override
                    public void call(Object o) {
                        handleLoginError((Throwable) o);
                    }
                }));
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar and scanner are built here, after the view exists. onResume can only start
        // the scanner once initScanner has created it.
        setupToolbar(getToolBar());
        initScanner();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again the camera restarts, but only if the scanner was
        // already installed.
        if (!hidden) {
            resumeScanning();
        }
    }

}
