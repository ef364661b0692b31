/*
 * Shows the products a customer has bought, as a list that opens a product detail screen on tap.
 * onCreate reads the customer id from the arguments and starts a load at once; onLoadStart sends
 * the request off the main thread and delivers the reply on the fragment's handler to
 * onLoadSuccess, which refills the shared products list before the base class takes over.
 * onViewCreated then builds the toolbar and the list over that same list. hasContent and showEmpty
 * are hooks the base class uses to decide and draw the empty state.
 */
package com.gx.tjyc.ui.products;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.gx.tjyc.api.LoadType;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.base.view.recyclerView.decoration.SpaceItemDecoration;
import com.gx.tjyc.bean.DataModel;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseListFragment;
import com.gx.tjyc.ui.products.bean.Product;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MyProductsListFragment extends BaseListFragment<DataModel<ProductApi.ProductListData>> {
    /**
     * Customer id from argument key "CUSTUMER"; while it is null, onLoadStart returns at once and
     * no request is sent.
     */
    private String customerId;
    /**
     * Items the list shows; the list object is created once here and only cleared and refilled in
     * place by onLoadSuccess, never replaced.
     */
    private List<Product> products = new ArrayList<>();
    @Bind(R.id.elv_list)
    RecyclerView mElvList;

    /**
     * Inflates the shared header layout into the given toolbar, centred, titles it with getName
     * and shows a back icon whose click goes to the activity's back handling.
     */
    private void setupToolbar(Toolbar toolBar) {
        View toolbarView =  getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolBar, false);
        Toolbar.LayoutParams localLayoutParams = (Toolbar.LayoutParams)toolbarView.getLayoutParams();
        localLayoutParams.gravity = Gravity.CENTER;
        toolBar.addView(toolbarView, localLayoutParams);

        TextView title = (TextView)toolbarView.findViewById(R.id.title);
        title.setText(getName());

        ImageView back = (ImageView)toolbarView.findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyProductsListFragment.this.getActivity().onBackPressed();
            }
        });
    }

    /**
     * Sets the list up as a vertical list with 12dp spacing per item, converted to pixels for the
     * screen density, and an adapter over products; a tap on a non-null product opens
     * ProductDetailFragment with the product under key "PRODUCT".
     */
    private void updateStateView(){
        mElvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mElvList.addItemDecoration(new SpaceItemDecoration(new SpaceItemDecoration.SpacingProvider() {
            @Override
            public int getSpacing(int i, RecyclerView recyclerView) {
                return DensityUtil.dip2px(getContext(), 12.0F);
            }
        }));
        mElvList.setAdapter(new ProductListAdapter(this, products, false, new ProductListAdapter.ProductClickListener() {
            @Override
            public void onProductClick(Product product) {
                if(product != null) {
                    Bundle args = new Bundle();
                    args.putSerializable("PRODUCT", product);
                    FragmentNavigator.startFragmentFromFragmentWithArgs(MyProductsListFragment.this, ProductDetailFragment.class, args);
                }
            }
        }));
    }

    /**
     * Starts one fetch of the customer's products. It returns early with no customer id or while a
     * load is running, so repeat calls don't stack requests. The request runs on the io scheduler,
     * is retried as TimeoutRetryFunc decides, and its result or error comes back on the fragment's
     * handler; the subscription goes to addSubscription.
     */
    @Override
    protected void onLoadStart(final LoadType loadType){
        if(customerId == null || isLoading()){
            return;
        }
        super.onLoadStart(loadType);
        ProductApi api = ApiFactory.createProductApi();
        Subscription subscription = api.getCustomerProducts(customerId)
                .subscribeOn(Schedulers.io())
                .retry(TimeoutRetryFunc.createRetryFunc())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<DataModel<ProductApi.ProductListData>>() {
                    @Override
                    public void call(DataModel<ProductApi.ProductListData> listData) {
                        // Tags the reply with the load type this call was started with before
                        // passing it on.
                        listData.setLoadType(loadType);
                        onLoadSuccess(listData);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Ends the load, so a later load can start.
                        onLoadError(throwable);
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Replaces all items with the reply's list only when the reply reports success; a failed reply
     * leaves the old items. For example, two items shown and a successful reply of five leave
     * five, not seven. The base class is called in both cases.
     */
    @Override
    protected void onLoadSuccess(DataModel<ProductApi.ProductListData> listData) {
        if(listData.isSuccess()){
            List<Product> newProduct = listData.getData().getList();
            products.clear();
            products.addAll(newProduct);
        }
        super.onLoadSuccess(listData);
    }

    /**
     * True only when products holds at least one item.
     */
    @Override
    protected boolean hasContent() {
        return products != null && products.size() > 0;
    }

    /**
     * Used as the toolbar title by setupToolbar.
     */
    @Override
    protected String getName() {
        return "已购产品";
    }

    /**
     * Reads the customer id and starts the first load here, before the view exists; without
     * arguments or without an id the load call does nothing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null){
            customerId = bundle.getString("CUSTUMER");
        }
        onLoadStart(LoadType.New);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_my_product_list, container, false);
        return root;
    }

    /**
     * Toolbar and list setup run only after super.onViewCreated, since they use getToolBar and
     * mElvList.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(getToolBar());
        updateStateView();
    }

    /**
     * Lets the base class handle the flag first, then sets the empty icon and tip text on every
     * call, whatever the flag.
     */
    @Override
    public void showEmpty(boolean b) {
        super.showEmpty(b);
        ((ImageView) mEmptyContainer.findViewById(R.id.icon))
                .setImageResource(R.drawable.ic_articles_empty);
        TextView textView = (TextView) mEmptyContainer.findViewById(R.id.tips);
        textView.setText("暂无相关内容");
    }

}
