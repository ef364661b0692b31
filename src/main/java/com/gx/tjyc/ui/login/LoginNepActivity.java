/*
 * Shows a username and password form, signs the user in and opens the next screen. setupViews
 * prefills both fields from PaperStore and keeps the form scrolled into view when the window
 * shrinks, and onResume focuses the first empty field after a short delay. The login button runs
 * doLogin, which validates the input, calls clientLogin and, on success, chains a user-info
 * request. The token and LoginVerify are stored once clientLogin succeeds, but UserInfo is stored
 * and the activity finished only after the second request also succeeds.
 */
package com.gx.tjyc.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gx.tjyc.App;
import com.gx.tjyc.Constants;
import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.base.ActivityHelper;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.bean.LoginVerify;
import com.gx.tjyc.util2.CryptoUtil;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.util2.StringUtils2;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseActivity;
import com.gx.tjyc.ui.MainActivity;
import com.gx.tjyc.ui.dialog.BlockDialog;
import com.gx.tjyc.ui.my.MyApi;
import com.gx.tjyc.ui.my.bean.UserInfo;
import com.gx.tjyc.ui.quanceng.BoardDetailFragment;
import com.gx.tjyc.util.PaperStore;
import com.gx.tjyc.util.ToastUtils;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LoginNepActivity extends BaseActivity {


    @Bind(R.id.sv_content)
    ScrollView mSvContent;
    @Bind(R.id.et_user_name)
    EditText mEtUserName;
    @Bind(R.id.et_password)
    EditText mEtPassword;

    @Bind(R.id.ll_root)
    LinearLayout mLlRoot;
    /**
     * The EditText that last gained focus, kept by the focus listeners so the layout listener can
     * restore it after scrolling. It is null until either field has been focused.
     */
    private EditText focusedInput;


    private void setupViews() {

        mEtUserName.setText(PaperStore.read("username", ""));
        mEtPassword.setText(PaperStore.read("password", ""));


        // Fires on every layout pass of the root, but only a shrinking bottom edge triggers the
        // scroll. For example, 1920 to 1100 pixels, as when the window resizes for a soft
        // keyboard, scrolls the form; growing from 1100 back to 1920 does nothing.
        mLlRoot.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (oldBottom > bottom) {
                    // fullScroll with FOCUS_DOWN also moves focus to the bottommost focusable
                    // view, so the remembered field is focused again right after.
                    mSvContent.fullScroll(View.FOCUS_DOWN);
                    if (focusedInput != null) {
                        focusedInput.requestFocus();
                    }
                }
            }
        });

        mSvContent.setVerticalScrollBarEnabled(false);
        mSvContent.setHorizontalScrollBarEnabled(false);



        mEtUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusedInput = mEtUserName;
                }
            }
        });
        mEtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusedInput = mEtPassword;
                }
            }
        });
    }



    /**
     * Runs only after the server accepts the login, so a failed attempt never overwrites the
     * stored values.
     */
    private void saveCredentials() {
        PaperStore.save("username", mEtUserName.getText().toString());
        PaperStore.save("password",mEtPassword.getText().toString());
    }
    private void doLogin() {
        // Checks run in the order network, username, password. The first failure shows its toast
        // and returns before any dialog or request exists.
        if (!DensityUtil.isNetworkAvailable(this)) {
            ToastUtils.showMessage("请检查网络");
            return;
        }
        final String userName = mEtUserName.getText().toString();
        final String userPass = mEtPassword.getText().toString();

        if (StringUtils2.isBlank(userName)) {
            ToastUtils.showMessage("请输入账号");
            return;
        }
        if (StringUtils2.isBlank(userPass)) {
            ToastUtils.showMessage("请输入密码");
            return;
        }

        BlockDialog dialog = BlockDialog.show(LoginNepActivity.this)
                .setContent("正在登录...").show();
        final DialogPlus pd = dialog.getDialog();

        // The password is sent as its md5 digest. Both requests run on the io scheduler, results
        // arrive on this activity's handler, and the subscription is handed to addSubscription.
        addSubscription(ApiFactory.createSecondaryLoginApi(Constants.PermissionEnum.统一权限登陆系统.getType()).
                clientLogin(userName, CryptoUtil.md5(userPass)).
                flatMap(new Func1<LoginApi.VerifyModel, Observable<MyApi.UserInfoModel>>() {
                    @Override
                    public Observable<MyApi.UserInfoModel> call(LoginApi.VerifyModel verifyModel) {
                        // Three cases reach the error action: the server rejects the login, data
                        // is null, or plat_detail is empty. Only the last uses a fixed message;
                        // the others carry verifyModel's message.
                        if (verifyModel.isSuccess()) {
                            saveCredentials();
                            LoginVerify loginVerify = verifyModel.getData();
                            if (loginVerify != null) {
                                // The token and LoginVerify are set on App before fetchUserInfo is
                                // issued, and they stay set even if that later request fails.
                                App.setToken(loginVerify.getToken());
                                App.setLoginVerify(loginVerify);
                                if (!StringUtils.isEmpty(loginVerify.getPlat_detail())) {
                                    return ApiFactory.createMyApi().fetchUserInfo();
                                }
                                return Observable.error(new Throwable("获取权限失败"));
                            }
                        }
                        // This runs on the io thread: the error action dismisses the dialog and shows
                        // the message on the main thread.
                        return Observable.error(new Throwable(verifyModel.getMessage()));
                    }
                }).
                subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(
                new Action1<MyApi.UserInfoModel>() {
                    @Override
                    public void call(MyApi.UserInfoModel userInfoModel) {
                        // A failed user-info response shows the server's message, and a successful
                        // one with null data shows a fixed failure toast. In both cases the
                        // activity stays open.
                        if (userInfoModel.isSuccess()) {
                            UserInfo userInfo = userInfoModel.getData();
                            if (userInfo != null) {
                                ToastUtils.showMessage("登陆成功");
                                App.setUserInfo(userInfo);

                                // A non-empty KEY_BOARD_ID extra opens BoardDetailFragment with
                                // that id and origin value 4 instead of MainActivity.
                                String boardId = getIntent().getStringExtra("KEY_BOARD_ID");
                                if(!StringUtils.isEmpty(boardId)){
                                    Bundle b = new Bundle();
                                    b.putString("KEY_BOARD_ID", boardId);
                                    b.putInt("KEY_BOARD_ORIGIN", 4);
                                    FragmentNavigator.startFragmentWithArgs(LoginNepActivity.this, BoardDetailFragment.class, b);
                                } else {
                                    Intent intent = new Intent(LoginNepActivity.this,MainActivity.class);
                                    // WHICH_PAGE is forwarded only when non-empty, so MainActivity
                                    // sees no extra rather than an empty one.
                                    if (!StringUtils.isEmpty(getIntent().getStringExtra("WHICH_PAGE"))){
                                        intent.putExtra("WHICH_PAGE",getIntent().getStringExtra("WHICH_PAGE"));
                                    }
                                    startActivity(intent);
                                }

                                pd.dismiss();
                                LoginNepActivity.this.finish();
                            } else {
                                pd.dismiss();
                                ToastUtils.showMessage("获取个人信息失败");
                            }
                        } else {
                            ToastUtils.showMessage(userInfoModel.getMessage());
                        }
                        // This final dismiss covers the server-failure branch, which has no
                        // dismiss of its own.
                        pd.dismiss();
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Also receives network and decoding failures from either request, not
                        // only the errors raised in flatMap.
                        pd.dismiss();
                        Logger.debug(throwable.getMessage());
                        ToastUtils.showMessage(throwable.getMessage());
                    }
                }));
    }

    @OnClick(R.id.btn_login)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                doLogin();
                break;
        }
    }

    /**
     * Order matters: the layout must be set before ButterKnife.bind, and binding must finish
     * before setupViews touches the fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setTranslucentStatusBar(this);
        setContentView(R.layout.activity_login_nep);
        ButterKnife.bind(this);
        setupViews();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Waits 500 ms on the main handler, then focuses the username if it is empty, otherwise
        // the password if that is empty. With a prefilled username and an empty password, the
        // password gets focus with the cursor at position 0 and the soft input shown. If both
        // fields are filled, nothing is focused.
        Observable.timer(500, TimeUnit.MILLISECONDS, HandlerScheduler.from(getHandler())).map(new Func1<Long, Object>() {

            @Override
            public Object call(Long aLong) {
                if (mEtUserName != null && StringUtils.isEmpty(mEtUserName.getText())) {
                    mEtUserName.requestFocus();
                    mEtUserName.setSelection(mEtUserName.getText().toString().length());
                    DensityUtil.showSoftInput(LoginNepActivity.this, mEtUserName);
                } else if (mEtPassword != null && StringUtils.isEmpty(mEtPassword.getText())) {
                    mEtPassword.requestFocus();
                    mEtPassword.setSelection(mEtPassword.getText().toString().length());
                    DensityUtil.showSoftInput(LoginNepActivity.this, mEtPassword);
                }
                return null;
            }
        }).subscribe();
    }


}
