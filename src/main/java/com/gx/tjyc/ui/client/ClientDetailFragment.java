/*
 * Shows one client's detail screen, starting from the client passed in the arguments. It fetches
 * the full profile and asset info, the product count, the business count and the stock count in
 * one chained request, then fills the header and summary views from them. onViewCreated sets up
 * the toolbar, reads the argument, then starts that chain. onResume separately reloads the visit
 * count, which onClick uses to choose between two visit screens. customer, zichan and the counts
 * are shared between the request steps, refreshViews and onClick; the chain writes them inside its
 * flatMap steps before observeOn hands delivery to the handler's thread.
 */
package com.gx.tjyc.ui.client;

import android.os.Build;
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
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.base.ActivityHelper;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.bean.DataModel;
import com.gx.tjyc.util2.CryptoUtil;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StatusBarUtil;
import com.gx.tjyc.util2.StringUtils2;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.client.bean.BusinessData;
import com.gx.tjyc.ui.client.bean.Client;
import com.gx.tjyc.ui.products.MyProductsListFragment;
import com.gx.tjyc.ui.products.bean.Product;
import com.gx.tjyc.util.ToastUtils;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Relies on inherited helpers such as showProgressDialog, addSubscription and getHandler for
 * progress display, subscription tracking and delivery of results.
 */
public class ClientDetailFragment extends BaseOssCaptchaFragment {

    @Bind(R.id.tool_bar)
    Toolbar mToolBar;
    @Bind(R.id.iv_image)
    ImageView mIvImage;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.tv_account)
    TextView mTvAccount;
    @Bind(R.id.tv_zongzichan)
    TextView mTvZongzichan;
    @Bind(R.id.tv_zongshizhi)
    TextView mTvZongshizhi;
    @Bind(R.id.tv_zichan180)
    TextView mTvZichan180;
    @Bind(R.id.tv_keyongzijin)
    TextView mTvKeyongzijin;
    @Bind(R.id.tv_stock)
    TextView mTvStock;
    @Bind(R.id.tv_product)
    TextView mTvProduct;
    @Bind(R.id.tv_business)
    TextView mTvBusiness;

    /**
     * Starts as the argument's object and is replaced by the server's base info once the first
     * request succeeds with data. Every click path and every request reads its custid.
     */
    Client.Customer customer;
    /**
     * Stays null until the first request returns asset info. refreshViews skips the four asset
     * views while it is null.
     */
    Client.ZichanInfo zichan;

    /**
     * These fields keep their previous values when their step fails: productCount stays 0, and
     * businessText and stockText stay null when their response is unsuccessful or empty.
     */
    int productCount;
    /**
     * 0 until loadVisitCount succeeds. A failed load keeps the last value, and onClick treats 0 as
     * "no visits yet".
     */
    int visitCount;
    String businessText;
    String stockText;

    @Override
    protected String getName() {
        return null;
    }

    @OnClick({R.id.rl_client_baseinfo, R.id.ll_zcxx, R.id.ll_stock,
            R.id.ll_product, R.id.ll_business, R.id.tv_client_card,
            R.id.tv_record, R.id.tv_activities, R.id.tv_call})
    public void onClick(View view) {
        // A fresh Bundle per click carries the arguments. Key spellings differ by destination
        // ("customer", "CUSTOMER", "CUSTOMER_ID", "CUSTUMER") and must match what each target
        // fragment reads.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            // The base info screen gets both the customer and the assets. zichan is still null if
            // the chain has not returned yet.
            case R.id.rl_client_baseinfo:
                bundle.putSerializable("customer", customer);
                bundle.putSerializable("customer_zichan", zichan);
                FragmentNavigator.startFragmentFromFragmentWithArgs(this, ClientBaseInfoFragment.class, bundle);
                break;
            case R.id.ll_zcxx:
                bundle.putSerializable("customer_zichan", zichan);
                FragmentNavigator.startFragmentFromFragmentWithArgs(this, ClientZichanFragment.class, bundle);
                break;
            case R.id.ll_stock:
                bundle.putSerializable("customer", customer);
                bundle.putSerializable("customer_zichan",zichan);
                FragmentNavigator.startFragmentFromFragmentWithArgs(this, ClientStockFragment.class, bundle);
                break;
            case R.id.ll_product:
                // The product list receives only the id string, under its own key spelling.
                bundle.putString("CUSTUMER", customer.getCustid());
                FragmentNavigator.startFragmentFromFragmentWithArgs(this, MyProductsListFragment.class, bundle);
                break;
            case R.id.ll_business:
                bundle.putSerializable("CUSTOMER", customer);
                FragmentNavigator.startFragmentFromFragmentWithArgs(this, BusinessInfoFragment.class, bundle);
                break;
            case R.id.tv_client_card:
                bundle.putSerializable("CUSTOMER", customer);
                FragmentNavigator.startFragmentFromFragmentWithArgs(this, BusinessCardFragment.class, bundle);
                break;
            case R.id.tv_record:
                // With visitCount 0, VisitRecordFragment opens for a result with request code 100.
                // Any other count, for example 3, opens VisitTracingFragment as plain navigation.
                // Because onResume reloads the count, coming back from the record screen can
                // change which screen the next tap opens.
                if (visitCount == 0) {
                    bundle.putString("CUSTOMER_ID", customer.getCustid());
                    FragmentNavigator.startFragmentFromFragmentForResult(this, VisitRecordFragment.class, bundle, 100);
                } else {
                    bundle.putString("CUSTOMER_ID", customer.getCustid());
                    FragmentNavigator.startFragmentFromFragmentWithArgs(this, VisitTracingFragment.class, bundle);
                }
                break;
            case R.id.tv_activities:
                bundle.putString("CUSTOMER_ID", customer.getCustid());
                FragmentNavigator.startFragmentFromFragmentWithArgs(this, ActivityListFragment.class, bundle);
                break;
            case R.id.tv_call:
                String telNum = customer.getMobileno();
                // A blank mobile number shows a toast instead of starting a call.
                if (StringUtils2.isBlank(telNum)) {
                    ToastUtils.showMessage("电话号码有误");
                } else {
                    DensityUtil.callPhone(getActivity(), telNum);
                }
                break;
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflated without attaching; parent only supplies the layout params, and the caller
        // places the returned view.
        return inflater.inflate(R.layout.fragment_client_detail, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mToolBar is used here, so binding must already have happened. loadCustomer must run
        // before loadCustomerDetails, which does nothing while customer is null.
        setupToolbar(mToolBar);
        loadCustomer();
        loadCustomerDetails();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the translucent status bar that setupToolbar offsets the toolbar for on API 19 and
        // above.
        ActivityHelper.setTranslucentStatusBar(getActivity());
    }

    private void setupToolbar(Toolbar toolBar) {
        // On API 19 and above the toolbar's top margin is set to the status bar height. The cast
        // assumes the toolbar sits in a RelativeLayout.
        if (Build.VERSION.SDK_INT >= 19) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toolBar.getLayoutParams();
            params.topMargin = StatusBarUtil.getStatusBarHeight(getActivity());
            toolBar.setLayoutParams(params);
        }

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with toolBar as parent only to obtain Toolbar.LayoutParams, which the cast
        // below requires. The header is then made transparent and centered.
        View head = inflater.inflate(R.layout.layout_main_header, toolBar, false);
        head.setBackgroundColor(getResources().getColor(R.color.transparent));
        Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) head.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        toolBar.addView(head, layoutParams);


        ImageView iv = (ImageView) head.findViewById(R.id.back);
        iv.setVisibility(View.VISIBLE);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow hands off to the activity's back handling.
                getActivity().onBackPressed();
            }
        });
    }

    private void loadCustomer() {
        // Missing arguments leave customer null, which skips the whole detail load.
        Bundle bundle = getArguments();
        if (bundle != null) {
            customer = (Client.Customer) bundle.getSerializable("customer");
        }
    }

    private void loadCustomerDetails() {
        if (customer != null) {
            // The progress dialog is shown before subscribing. Both the success and the error
            // handler dismiss it.
            showProgressDialog();

            // Four requests run strictly in sequence: client details, product count, business
            // count, then stock count. Each step records its result and returns the next request,
            // keyed on customer's current custid. An error in any request skips the remaining ones
            // and goes straight to the error handler.
            addSubscription(ApiFactory.createClientApi()
                    .getClientByCustid(customer.getCustid())
                    .flatMap(new Func1<ClientApi.ClientModel, Observable<DataModel<Product.ProductCount>>>() {
                        @Override
                        public Observable<DataModel<Product.ProductCount>> call(ClientApi.ClientModel clientModel) {
                            // An unsuccessful response or null data keeps the argument customer,
                            // so the following requests still use its custid while zichan stays
                            // null.
                            if (clientModel.isSuccess()) {
                                Client client = clientModel.getData();
                                if (client != null) {
                                    customer = client.getBaseInfo();
                                    zichan = client.getZcInfo();
                                }
                            }
                            return ApiFactory.createProductApi().getCustomerProductCount(customer.getCustid());
                        }
                    }).flatMap(new Func1<DataModel<Product.ProductCount>, Observable<DataModel<BusinessData.BusinessCount>>>() {
                        @Override
                        public Observable<DataModel<BusinessData.BusinessCount>> call(DataModel<Product.ProductCount> productCountDataModel) {
                            // On an unsuccessful response productCount keeps its previous value.
                            if (productCountDataModel.isSuccess()) {
                                productCount = productCountDataModel.getData().getPrdCount();
                            }
                            return ApiFactory.createClientApi().getBusinessCount(customer.getCustid());
                        }
                    }).flatMap(new Func1<DataModel<BusinessData.BusinessCount>, Observable<DataModel<BusinessData.StockCount>>>() {
                        @Override
                        public Observable<DataModel<BusinessData.StockCount>> call(DataModel<BusinessData.BusinessCount> businessCountDataModel) {
                            if (businessCountDataModel.isSuccess()) {
                                BusinessData.BusinessCount businessCount = businessCountDataModel.getData();
                                if (businessCount != null) {
                                    // Built as opened count, slash, open count. For example,
                                    // counts 3 and 5 give "3/5".
                                    businessText = businessCount.getOpenedCount() + "/" + businessCount.getOpenCount();
                                }
                            }
                            return ApiFactory.createClientApi().getStockCount(customer.getCustid());
                        }
                    }).subscribeOn(Schedulers.io())
                    .observeOn(HandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<DataModel<BusinessData.StockCount>>() {
                        @Override
                        public void call(DataModel<BusinessData.StockCount> stockCountDataModel) {
                            dismissProgressDialog();
                            if (stockCountDataModel.isSuccess()) {
                                BusinessData.StockCount stockCount = stockCountDataModel.getData();
                                if (stockCount != null) {
                                    stockText = stockCount.getStkCount();
                                }
                            }
                            // Runs whenever the final response arrives, even if earlier steps were
                            // unsuccessful. Values those steps left unset appear as their
                            // defaults.
                            refreshViews();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dismissProgressDialog();
                            Logger.debug(throwable.getMessage());
                            ToastUtils.showMessage(throwable.getMessage());
                            // Any error in the chain shows its message and then leaves the screen.
                            getActivity().onBackPressed();
                        }
                    })
            );
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, including on return from the visit record screen, so the
        // tv_record branch sees new visits.
        loadVisitCount();

    }

    private void loadVisitCount() {
        addSubscription(ApiFactory.createSecondaryClientApi()
                .getVisitCount(CryptoUtil.md5("SIGN_SALT_PLACEHOLDER" + customer.getCustid()))
                .subscribeOn(Schedulers.io())
                .retry(TimeoutRetryFunc.createRetryFunc())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<ClientApi.VisitCountModel>() {
                    @Override
                    public void call(ClientApi.VisitCountModel model) {
                        if (model.isSuccess()) {
                            visitCount = model.getData().getVisitTimeCount();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only logged. visitCount keeps its previous value and no
                        // message is shown.
                        Logger.debug(throwable.getMessage());
                    }
                }));
    }

    private void refreshViews() {
        // Each block guards its own source, so a null zichan leaves the four asset views untouched
        // while name and image still update.
        if (customer != null) {
            mTvName.setText(customer.getCustname());
            mTvAccount.setText(customer.getCustid());
            // Sex code "1" selects the male image. Any other value, including null, selects the
            // female image.
            if ("1".equals(customer.getSex())) {
                mIvImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.bg_image_male));
            } else {
                mIvImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.bg_image_female));
            }
        }
        if (zichan != null) {
            mTvZongzichan.setText(zichan.getZzc());
            mTvZongshizhi.setText(zichan.getZqzzc());
            mTvZichan180.setText(zichan.getZc180());
            mTvKeyongzijin.setText(zichan.getBzj());
        }
        // Both counts go into the same text template. For example, productCount 4 gives "共4支".
        mTvStock.setText("共" + stockText + "支");
        mTvProduct.setText("共" + productCount + "支");
        // Shows the opened/total pair built in the business count step.
        mTvBusiness.setText(businessText);
    }
}
