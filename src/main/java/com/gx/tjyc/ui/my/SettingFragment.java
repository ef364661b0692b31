/*
 * Settings screen with a centered-title toolbar and a back arrow. Its rows open the version
 * update, privacy policy, FAQ and about pages, or start logout. Logout first asks for
 * confirmation, then shows a blocking dialog while the logout API call runs on an IO thread, with
 * the result delivered through the fragment's handler. A successful result deletes stored
 * passwords and unread-message data, clears the app session and user info, logs out of the VPN
 * when flagged as connected, and restarts at the login activity in a fresh task.
 */
package com.gx.tjyc.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.OnClick;

import com.gx.garsadex.GarsadexVpnManager;
import com.gx.tjyc.App;
import com.gx.tjyc.Constants;
import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.PhpBaseModel;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.dialog.BlockDialog;
import com.gx.tjyc.ui.dialog.CenterDialog;
import com.gx.tjyc.ui.home.HomeFragment;
import com.gx.tjyc.ui.login.LoginNepActivity;
import com.gx.tjyc.ui.webview.WebviewFragment;
import com.gx.tjyc.util.PaperStore;
import com.gx.tjyc.util.ToastUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SettingFragment extends BaseOssCaptchaFragment {
    @Override
    protected String getName() {
        // initToolbar uses this as the toolbar title text.
        return "设置";
    }

    /**
     * All five rows arrive here through the generated binder. Ids are matched one by one, and any
     * other id does nothing.
     */
    @OnClick({R.id.rl_update, R.id.rl_privacy,R.id.rl_faq, R.id.rl_about, R.id.rl_logout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_update:
                FragmentNavigator.startFragment(getActivity(), VersionUpdateFragment.class);
                break;
            case R.id.rl_privacy:
                // The privacy page is a WebviewFragment, opened from this fragment with its title
                // and URL passed as arguments under the keys title and url.
                Bundle bundle=new Bundle();
                bundle.putString("title", "隐私声明");
                bundle.putString("url", Constants.privacyPolicyUrl);
                FragmentNavigator.startFragmentFromFragmentWithArgs(this, WebviewFragment.class,bundle);
                break;
            case R.id.rl_about:
                FragmentNavigator.startFragment(getActivity(), AboutFragment.class);
                break;
            case R.id.rl_faq:
                FragmentNavigator.startFragment(getActivity(), CommonProblemFragment.class);
                break;
            case R.id.rl_logout:
                showLogoutDialog();
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getToolBar comes from the base class. The header is added only after super.onViewCreated
        // has run.
        initToolbar(getToolBar());
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    private void showLogoutDialog() {
        CenterDialog.show(getActivity(), null, "确定退出登录?", "取消", null, "确定", new OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                // The blocking dialog is shown before the request starts and is dismissed on both
                // the result path and the error path.
                final DialogPlus loadingDialog=BlockDialog.show(getActivity()).show().getDialog();
                // The logout request runs on an IO thread. Both callbacks are delivered on the
                // thread of the fragment's handler.
                Subscription subscription= ApiFactory.createSecondaryLoginApi(Constants.PermissionEnum.统一权限登陆系统.getType()).clientLogout()
                        .subscribeOn(Schedulers.io())
                        .observeOn(HandlerScheduler.from(getHandler()))
                        .subscribe(new Action1<PhpBaseModel>() {
                            @Override
                            public void call(PhpBaseModel o) {
                                handleLogoutResult(o, loadingDialog);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable o) {
                                handleLogoutError(o, loadingDialog);
                            }
                        });
                addSubscription(subscription);
            }

            private void handleLogoutResult(PhpBaseModel data, DialogPlus loadingDialog) {
                // When isSuccess is false, nothing is cleared and the loading dialog is dismissed
                // without any message.
                if (data.isSuccess()) {
                    Toast.makeText(getActivity(), "退出登录成功", Toast.LENGTH_SHORT).show();
                    PaperStore.delete("password");
                    PaperStore.delete("password_vpn");
                    PaperStore.delete("message_unread_data");
                    App.clearSession();
                    App.clearUserInfo();
                    // HomeFragment.vpnConnected is a static flag, so the VPN logout happens only
                    // if it was last set to true.
                    if (HomeFragment.vpnConnected) {
                        GarsadexVpnManager.getInstance().logout();
                    }
                    Intent intent = new Intent(getContext(), LoginNepActivity.class);
                    // NEW_TASK together with CLEAR_TASK removes every activity in the current
                    // task, so pressing Back on the login screen cannot return to a signed-in
                    // page.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    getActivity().finish();
                }
                loadingDialog.dismiss();
            }

            // Dismisses first so the screen is unblocked, then logs and toasts the throwable's
            // message.
            private void handleLogoutError(Throwable throwable, DialogPlus loadingDialog) {
                loadingDialog.dismiss();
                Logger.debug(throwable.getMessage());
                ToastUtils.showMessage(throwable.getMessage());
            }
        }).show();
    }

    private void initToolbar(Toolbar toolbar) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);

        // Inflating with the toolbar as parent, without attaching, gives the header
        // Toolbar.LayoutParams. That makes this cast valid and lets gravity center the header.
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) view.getLayoutParams();
        params.gravity = Gravity.CENTER;
        toolbar.addView(view, params);

        TextView title = ((TextView) view.findViewById(R.id.title));
        title.setText(getName());

        // The back arrow hands off to the activity's back handling rather than removing this
        // fragment itself.
        ImageView back = ((ImageView) view.findViewById(R.id.back));
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }
}
