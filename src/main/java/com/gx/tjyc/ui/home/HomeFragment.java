/*
 * Builds the home screen: a toolbar with a title, a VPN login label and a scan button, an animated
 * header, and a four-column grid of platform modules from the login data. Tapping a module reports
 * the access to analytics and the server. It then opens the module's screen or web page through
 * handlePermission. If the module needs VPN and none is logged in, it starts the VPN login first
 * and resumes in onActivityResult, keyed by the module's code. The static vpnConnected flag is
 * refreshed on every resume and read by PlatAdapter to show VPN badges. Seller info loaded at view
 * creation decides which screen the shop module opens.
 */
package com.gx.tjyc.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.graphics.drawable.AnimatedVectorDrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.gx.garsadex.GarsadexVpnManager;
import com.gx.tjyc.App;
import com.gx.tjyc.Constants;
import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.BaseModel;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.base.ActivityHelper;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.bean.DataModel;
import com.gx.tjyc.bean.LoginVerify.Plat;
import com.gx.tjyc.event.TaggedValue;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StatusBarUtil;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.client.ClientDrawFragment;
import com.gx.tjyc.ui.hr.KaoqinFragment;
import com.gx.tjyc.ui.login.LoginVpnActivity;
import com.gx.tjyc.ui.marketing.MarketingFragment;
import com.gx.tjyc.ui.process.ProcessActivity;
import com.gx.tjyc.ui.products.ProductInventoryFragment;
import com.gx.tjyc.ui.qrcode.QRCodeFragment;
import com.gx.tjyc.ui.quanceng.QuanFragment;
import com.gx.tjyc.ui.salary.SalaryListFragment;
import com.gx.tjyc.ui.shop.InactiveFragment;
import com.gx.tjyc.ui.shop.ShopApi;
import com.gx.tjyc.ui.shop.ShopFragment;
import com.gx.tjyc.ui.tweet.TweetAuditingFragment;
import com.gx.tjyc.ui.webview.WebviewFragment;
import com.gx.tjyc.util.ToastUtils;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class HomeFragment extends BaseOssCaptchaFragment implements
        PlatAdapter.OnPlatClickListener {

    /**
     * Filled by the generated binder: the header image holds the animation, the toolbar hosts the
     * custom header, and the list shows the module grid.
     */
    @Bind(R.id.iv_header)
    AppCompatImageView mIvHeader;

    @Bind(R.id.tool_bar)
    Toolbar mToolBar;

    @Bind(R.id.rcv_module_list)
    RecyclerView mRcvModuleList;

    /**
     * Stays null if creating the animation failed; start and stop then throw, and those calls
     * catch the exception.
     */
    private AnimatedVectorDrawableCompat headerAnim;

    /**
     * Assigned in initToolbar, so refreshVpnStatus may run only after the view is created, as it
     * does from onResume.
     */
    private TextView tvVpnStatus;

    @Override
    protected String getName() {
        return "首页";
    }

    /**
     * Static so PlatAdapter can read it while binding cells; it is written on a background thread
     * by refreshVpnStatus and is false until the first check.
     */
    public static boolean vpnConnected = false;

    /**
     * Kept so handlePermission can read the module's URL, including after the VPN login returns.
     */
    private Plat selectedPlat;

    private void refreshVpnStatus() {
        // The login check runs on a new thread; the label update and the list refresh run on the
        // main thread.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                checkVpnLogin(subscriber);
            }

            private void checkVpnLogin(final Subscriber<? super Boolean> subscriber) {
                vpnConnected = GarsadexVpnManager.getInstance().isLoggedIn();
                subscriber.onNext(vpnConnected);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean flag) {
                        // Reads the static field, which holds the same value as flag.
                        if (vpnConnected) {
                            tvVpnStatus.setText("已登录VPN");
                            tvVpnStatus.setTextColor(0xfffff576);
                        } else {
                            tvVpnStatus.setText("未登录VPN");
                            tvVpnStatus.setTextColor(Color.WHITE);
                        }

                        if(mRcvModuleList != null) {
                            // Rebinding every cell lets PlatAdapter show or hide each VPN badge
                            // for the new state.
                            mRcvModuleList.getAdapter().notifyDataSetChanged();
                        }
                    }
                });
    }

    private void initToolbar(Toolbar mToolBar) {
        // onCreate makes the status bar translucent, so content draws under it from KitKat on; the
        // toolbar is pushed down by the status bar's height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mToolBar
                    .getLayoutParams();
            params.topMargin = StatusBarUtil.getStatusBarHeight(getActivity());
            mToolBar.setLayoutParams(params);
        }

        View centerView = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, mToolBar, false);
        centerView.setBackgroundColor(getResources().getColor(R.color.transparent));
        // The params come from inflating with mToolBar as the parent, so they are Toolbar layout
        // params.
        final Toolbar.LayoutParams params = (Toolbar.LayoutParams) centerView.getLayoutParams();
        
        params.gravity = Gravity.CENTER;
        mToolBar.addView(centerView, params);

        TextView title = (TextView) centerView.findViewById(R.id.title);
        title.setText(getName());

        // The header's tv_back view serves as the VPN status label. Tapping it opens the VPN login
        // only while no VPN is logged in.
        tvVpnStatus = (TextView) centerView.findViewById(R.id.tv_back);
        tvVpnStatus.setVisibility(View.VISIBLE);
        tvVpnStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!vpnConnected) {
                    Intent intent = new Intent(getActivity(), LoginVpnActivity.class);
                    startActivity(intent);
                }
            }
        });

        // The menu view becomes a scan button that opens the QR code screen and reports a fixed
        // statistic code.
        ImageView right = (ImageView) centerView.findViewById(R.id.menu);
        right.setImageResource(R.drawable.ic_scan);
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentNavigator.startFragment(getActivity(), QRCodeFragment.class);
                reportPhpStatistic("9900020011");
            }
        });
    }

    /**
     * The status bar is made translucent here, before the view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setTranslucentStatusBar(getActivity());
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: these calls set tvVpnStatus and headerAnim before onResume uses them.
        initToolbar(mToolBar);
        initHeaderAnimation();
        initModuleList();
        loadSeller();
    }


    private void loadSeller() {
        // Fetches seller info on an IO thread, retries as TimeoutRetryFunc allows, and delivers
        // the result on the fragment's handler; the subscription is registered through
        // addSubscription.
        addSubscription(ApiFactory.createShopApi()
                .getSellerInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .retry(TimeoutRetryFunc.createRetryFunc())
                .subscribe(new Action1<DataModel<ShopApi.Seller>>() {
                    @Override
                    public void call(DataModel<ShopApi.Seller> sellerDataModel) {
                        // Only a successful response stores the seller detail in App, where
                        // openShop reads it. A failure leaves it unchanged, and errors are only
                        // logged.
                        if (sellerDataModel.isSuccess()) {
                            App.setShopSeller(sellerDataModel.getData().getDetail());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onSellerError(throwable);
                    }

                    public void onSellerError(Throwable e) {
                        Logger.error(e.getMessage());
                    }
                })
        );
    }

    private void initHeaderAnimation() {
        try {
            headerAnim = AnimatedVectorDrawableCompat.create(getActivity().getApplicationContext(), R.drawable.anim_header);
            mIvHeader.setBackgroundDrawable(headerAnim);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initModuleList() {
        // Four columns; GridDividerDecoration reads this span count and treats positions 3, 7, 11
        // and so on as last-column cells.
        mRcvModuleList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mRcvModuleList.addItemDecoration(new GridDividerDecoration(getActivity()));
        PlatAdapter adapter = new PlatAdapter(getContext(), this);
        // The adapter is filled before it is attached, because setPlats does not notify it.
        adapter.setPlats(App.getLoginVerify().getPlat_detail());
        mRcvModuleList.setAdapter(adapter);
        mRcvModuleList.setHasFixedSize(true);
    }

    @Override
    @Subscribe
    public void onNotify(TaggedValue taggedValue) {
        taggedValue.getCode();
    }

    private void openClientDraw() {
        FragmentNavigator.startFragmentFromFragment(this, ClientDrawFragment.class);
    }

    private void openProcess() {
        getActivity().startActivity(new Intent(getActivity(), ProcessActivity.class));
    }

    private void openProducts() {
        FragmentNavigator.startFragmentFromFragment(this, ProductInventoryFragment.class);
    }

    private void openShop() {
        ShopApi.SellerDetail sellerDetail = App.getShopSeller();
        // Status "1" opens the shop. Any other status, or no seller detail yet because loadSeller
        // has not succeeded, opens InactiveFragment.
        if (sellerDetail != null && sellerDetail.getShop_status().equals("1")) {
            FragmentNavigator.startFragmentFromFragment(this, ShopFragment.class);
        } else {
            FragmentNavigator.startFragmentFromFragment(this, InactiveFragment.class);
        }
    }

    private void openQuan() {
        FragmentNavigator.startFragmentFromFragment(this, QuanFragment.class);
    }

    private void openMarketing() {
        FragmentNavigator.startFragmentFromFragment(this, MarketingFragment.class);
    }

    private void openTweetAuditing() {
        FragmentNavigator.startFragmentFromFragment(this, TweetAuditingFragment.class);
    }

    private void openSalary() {
        FragmentNavigator.startFragmentFromFragment(this, SalaryListFragment.class);
    }

    private void openKaoqin() {
        FragmentNavigator.startFragmentFromFragment(this, KaoqinFragment.class);
    }

    @Override
    public void onResume() {
        super.onResume();

        refreshVpnStatus();

        startHeaderAnimation();
    }

    private void startHeaderAnimation() {
        try {
            headerAnim.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopHeaderAnimation() {
        try {
            headerAnim.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopHeaderAnimation();
    }

    @Override
    public void onPlatClick(Plat plat) {
        if (plat != null) {
            // Stored before branching, because the VPN login path reaches handlePermission later
            // through onActivityResult.
            selectedPlat = plat;
            Constants.PermissionEnum permission = plat.getPlat_code();
            Logger.debug("click module: " + permission.getDesc() + " code:" + permission.getType());

            // Access is reported on every tap, before and regardless of the VPN check.
            requestPlatAccess(App.getUserInfo().getBase().getUuid(), permission.getType());

            int vpnNeed = plat.getVpn_flag();
            // Any nonzero vpn_flag counts as needing VPN here, while PlatAdapter shows the badge
            // only for 1.
            if (!vpnConnected && vpnNeed != 0) {
                Intent intent = new Intent(getActivity(), LoginVpnActivity.class);
                // The permission type, parsed as an integer, becomes the request code, so
                // onActivityResult can map it back with fromValue; a non-numeric type throws
                // NumberFormatException.
                startActivityForResult(intent, Integer.parseInt(permission.getType()));
            } else {
                handlePermission(permission);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK carries on into the module; a cancelled login does nothing.
        if (resultCode == Activity.RESULT_OK) {
            final Constants.PermissionEnum permission = Constants.PermissionEnum.fromValue(requestCode);
            handlePermission(permission);
        }
    }

    private void handlePermission(Constants.PermissionEnum permission) {
        // Four codes do nothing, web modules open selectedPlat's URL, and the rest open their own
        // screens. Most cases pass a fixed code to the inherited reportPhpStatistic, and an
        // unlisted code shows a toast asking the user to update the app.
        switch (permission) {
            case 统一权限登陆系统:
            case 运筹企业平台系统:
            case 组合指令录入系统:
            case 获取运行服务消息:
                break;
            case 养牛记:
                openWebview(selectedPlat.getUrl());
                break;
            case 数据平台:
                openWebview(selectedPlat.getUrl());
                reportPhpStatistic("9900020002");
                break;
            case 活动:
                openWebview(selectedPlat.getUrl());
                reportPhpStatistic("9900020006");
                break;
            case 审核流程:
                openProcess();
                reportPhpStatistic("9900020001");
                break;
            case 圈层:
                openQuan();
                reportPhpStatistic("9900020007");
                break;
            case 理财师店铺:
                openShop();
                reportPhpStatistic("9900020013");
                break;
            case 产品仓库:
                openProducts();
                reportPhpStatistic("9900020010");
                break;
            case 推文审核:
                openTweetAuditing();
                reportPhpStatistic("9900020009");
                break;
            case 营销工具:
                openMarketing();
                reportPhpStatistic("9900020008");
                break;
            case 客户系统:
                openClientDraw();
                reportPhpStatistic("9900020005");
                break;
            case 运筹人力平台系统:
                openKaoqin();
                reportPhpStatistic("9900020003");
                break;
            case 运筹财务平台系统:
                openSalary();
                reportPhpStatistic("9900020004");
                break;
            case 外链:
                openWebview(selectedPlat.getUrl());
                reportPhpStatistic("9900020012");
                break;
            default:
                ToastUtils.showMessage("请下载最新版APP！");
                break;
        }
    }


    private void openWebview(String selectedPlatUrl) {
        Bundle bundle = new Bundle();
        // The URL and a hide_header flag of true reach WebviewFragment as its arguments.
        bundle.putString("url", selectedPlatUrl);
        bundle.putBoolean("hide_header", true);
        FragmentNavigator.startFragmentFromFragmentWithArgs(this, WebviewFragment.class, bundle);
    }

    private void requestPlatAccess(String uuid, String plat_code) {
        // Records a PlatClick analytics event with the plat code, then tells the server the plat
        // was opened. The response is ignored, and errors are only logged.
        HashMap<String, String> map = new HashMap<>();
        map.put("plat", plat_code);
        MobclickAgent.onEvent(getContext(), "PlatClick", map);

        addSubscription(ApiFactory.createMyApi().openPlat(uuid, plat_code)
                .subscribeOn(Schedulers.io())
                .retry(TimeoutRetryFunc.createRetryFunc())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.error(throwable.getMessage());
                    }
                })
        );
    }

}
