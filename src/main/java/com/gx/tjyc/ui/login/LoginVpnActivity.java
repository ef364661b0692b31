/*
 * Collects a VPN password and a dynamic token, checks the network and both inputs, then hands the
 * login to the VPN manager singleton and reacts to its callbacks. onCreate binds the views,
 * pre-fills the saved password and registers the listener with the manager. The login button shows
 * a blocking dialog and starts the password step, and the manager's onNextAuth callback then sends
 * the token. The dialog field is shared between onClick and the callbacks, which dismiss it on
 * error, success and logout.
 */
package com.gx.tjyc.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gx.garsadex.GarsadexVpnManager;
import com.gx.tjyc.App;
import com.gx.tjyc.R;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.StringUtils2;
import com.gx.tjyc.ui.BaseActivity;
import com.gx.tjyc.ui.MainActivity;
import com.gx.tjyc.ui.dialog.BlockDialog;
import com.gx.tjyc.util.PaperStore;
import com.gx.tjyc.util.ToastUtils;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * VPN登陆
 */
public class LoginVpnActivity extends BaseActivity {

    /**
     * These fields are filled by the generated view binder during ButterKnife.bind, so they are
     * null until onCreate reaches that call.
     */
    @Bind(R.id.ll_root)
    LinearLayout mLlRoot;
    @Bind(R.id.sv_content)
    ScrollView mSvContent;
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.et_vpn_password)
    EditText mEtVpnPassword;
    @Bind(R.id.et_token)
    EditText mEtToken;
    @Bind(R.id.tv_error_msg)
    TextView mTvErrorMsg;
    @Bind(R.id.cb_remember_vpn)
    CheckBox mCbRememberVpn;

    /**
     * 模态对话框
     */
    private DialogPlus dialog;

    /**
     * 最后获得焦点的文本框
     */
    private EditText lastFocusedInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_vpn);
        // Binding must come after setContentView, because the binder looks views up in the
        // inflated layout. It must also come before setupViews, which uses the fields.
        ButterKnife.bind(this);

        setupViews();
        initVpnLogin();
    }

    /**
     * 装载控件
     */
    private void setupViews() {
        mTitle.setText("VPN登陆");
        mBack.setVisibility(View.VISIBLE);

        // The default "" applies when nothing was ever stored. When an earlier success ran with
        // the checkbox unticked, an empty string was saved, so the field also starts blank.
        mEtVpnPassword.setText(PaperStore.read("password_vpn", ""));

        mLlRoot.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // 布局高度变小时（如软键盘弹出）滚动到底部
                if (oldBottom > bottom) {
                    mSvContent.fullScroll(ScrollView.FOCUS_DOWN);
                    // fullScroll can move focus to another view, so the field the user last typed
                    // in is focused again.
                    if (lastFocusedInput != null) {
                        lastFocusedInput.requestFocus();
                    }
                }
            }
        });
        mSvContent.setVerticalScrollBarEnabled(false);
        mSvContent.setHorizontalScrollBarEnabled(false);

        // Records which of the two inputs last gained focus, for the layout listener above to
        // restore.
        mEtVpnPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    lastFocusedInput = mEtVpnPassword;
                }
            }
        });

        mEtToken.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    lastFocusedInput = mEtToken;
                }
            }
        });
    }

    @OnClick({R.id.back, R.id.btn_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_login:
                // Each failed check shows a toast and breaks out of the switch, so the later
                // checks and the login run only when every earlier check passes.
                if (!DensityUtil.isNetworkAvailable(this)) {
                    ToastUtils.showMessage("请检查网络");

                    break;
                }

                if (StringUtils2.isBlank(mEtVpnPassword.getText().toString())) {
                    ToastUtils.showMessage("请输入VPN密码");

                    break;
                }

                if (StringUtils2.isBlank(mEtToken.getText().toString())) {
                    ToastUtils.showMessage("请输入动态口令");

                    break;
                }

                // The dialog is kept in a field so the manager callbacks can dismiss it.
                dialog = BlockDialog.show(this).setContent("正在登录...").show().getDialog();

                // Only the password step starts here, sending the value of getNotesId from the
                // app's user info as the user. The token field is not read until onNextAuth.
                GarsadexVpnManager.getInstance().login(App.getUserInfo().getBase().getNotesId(), mEtVpnPassword.getText().toString());

                break;
        }
    }

    /**
     * 初始化登录
     */
    private void initVpnLogin() {
        GarsadexVpnManager.getInstance().init(this, getApplication(), new GarsadexVpnManager.VpnListener() {

            @Override
            public void onNextAuth() {
                // Second authentication step. It reads the token field at callback time, so the
                // text in the field at that moment is what gets sent.
                GarsadexVpnManager.getInstance().loginByToken(mEtToken.getText().toString());
            }

            @Override
            public void onError(String msg) {
                mTvErrorMsg.setVisibility(View.VISIBLE);
                mTvErrorMsg.setText(msg);
                // dialog is null if a callback arrives before the login button was ever pressed.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onLoginSuccess() {
                mTvErrorMsg.setVisibility(View.INVISIBLE);

                if (dialog != null) {
                    dialog.dismiss();
                }

                // RESULT_OK is set before finish so it reaches the activity waiting on this one's
                // result.
                setResult(RESULT_OK);

                // An unticked box saves an empty string rather than removing the key, and
                // setupViews reads that back as a blank field.
                if (mCbRememberVpn.isChecked()) {
                    PaperStore.save("password_vpn", mEtVpnPassword.getText().toString());
                } else {
                    PaperStore.save("password_vpn", "");
                }

                finish();
            }

            @Override
            public void onLogout() {
                // On a dropped connection, the error text is shown and MainActivity is started;
                // this activity itself is not finished here.
                mTvErrorMsg.setVisibility(View.VISIBLE);
                mTvErrorMsg.setText("掉线");

                if (dialog != null) {
                    dialog.dismiss();
                }

                startMainActivity();
            }
        });
    }

    /**
     * 启动主界面
     */
    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a 500 ms timer delivered through the activity's handler, focuses the password
        // field, puts the cursor after its last character and shows the soft keyboard. The null
        // check skips this if the field is no longer bound when the timer fires.
        Observable.timer(500, TimeUnit.MILLISECONDS, HandlerScheduler.from(getHandler())).map(new Func1<Long, Object>() {
            @Override
            public Object call(Long aLong) {
                if (mEtVpnPassword != null) {

                    mEtVpnPassword.requestFocus();
                    mEtVpnPassword.setSelection(mEtVpnPassword.getText().toString().length());
                    DensityUtil.showSoftInput(LoginVpnActivity.this, mEtVpnPassword);
                }
                return null;
            }
        }).subscribe();
    }
}
