/*
 * Shows a paged product list filtered by type, sale status and keyword, using the arguments
 * written by newInstance. onCreate reads those arguments and starts the first load, and
 * onViewCreated sets up pull-to-refresh, scroll-driven paging and the adapter. Each load picks one
 * of four product API queries from which filters are set, requests the current page and passes the
 * response to onLoadSuccess. onLoadSuccess advances page, records in refreshing whether pages
 * remain, and appends to or replaces products. Tapping a product's net value opens
 * ProductDetailFragment for that product.
 */
package com.gx.tjyc.ui.products;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.LoadType;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.base.view.recyclerView.LoadMoreScrollListener;
import com.gx.tjyc.base.view.recyclerView.decoration.SpaceItemDecoration;
import com.gx.tjyc.bean.DataModel;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseListFragment;
import com.gx.tjyc.ui.products.bean.Product;
import com.gx.tjyc.util.SwipeRefreshHelper;
import com.gx.tjyc.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ProductListFragment extends BaseListFragment<DataModel<ProductApi.ProductData>>{
    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Shared with the ProductListAdapter, which reads it in place; loads only fill or clear it.
     */
    private List<Product> products = new ArrayList<>();
    private int page = 1;
    /**
     * The next page as it was before a pull-to-refresh reset it, so a failed refresh can put it back.
     */
    private int pageBeforeRefresh = 1;
    private int totalPage = 1;
    /**
     * Zero means no type filter, and productStatus works the same way. Together the two select the
     * query in onLoadStart.
     */
    private int productType;
    private int productStatus;
    private String keyword;
    private boolean showType = false;
    /**
     * Passed unchanged to every list query.
     */
    private int addToHistory = 0;

    /**
     * Leaves out the visibility and history arguments, so onCreate reads them as false and 0,
     * Bundle's defaults for missing keys.
     */
    public static ProductListFragment newInstance(int productType, int productStatus, String keyword) {
        ProductListFragment fragment = new ProductListFragment();
        Bundle args = new Bundle();
        args.putInt("PRODUCT_TYPE",productType);
        args.putInt("PRODUCT_STATUS",productStatus);
        args.putString("PRODUCT_KEYWORD",keyword);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Stores every filter and flag in the arguments, so onCreate can restore them.
     */
    public static ProductListFragment newInstance(int productType, int productStatus, String keyword, boolean showType, int addToHistory) {
        ProductListFragment fragment = new ProductListFragment();
        Bundle args = new Bundle();
        args.putInt("PRODUCT_TYPE",productType);
        args.putInt("PRODUCT_STATUS",productStatus);
        args.putString("PRODUCT_KEYWORD",keyword);
        args.putBoolean("PRODUCT_TYPE_VISIBLE",showType);
        args.putInt("PRODUCT_ADD_2_HISTORY",addToHistory);
        fragment.setArguments(args);
        return fragment;
    }

    private void updateStateView() {
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull during a running load starts nothing. Otherwise page is saved for
                // restoring on failure and reset to 1 before reloading.
                if (!isLoading()) {
                    pageBeforeRefresh = page;
                    page = 1;
                    onLoadStart(LoadType.Refresh);
                }
            }
        });

        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Scroll-driven paging is handled by LoadMoreScrollListener, which is given this fragment.
        mList.addOnScrollListener(new LoadMoreScrollListener(this));
        mList.addItemDecoration(new SpaceItemDecoration(new SpaceItemDecoration.SpacingProvider() {
            @Override
            public int getSpacing(int position, RecyclerView parent) {
                // Every item gets the same 12dp spacing, converted to pixels with the current
                // context.
                return DensityUtil.dip2px(getContext(), 12);
            }
        }));
        mList.setAdapter(new ProductListAdapter(this, products, showType, new ProductListAdapter.ProductClickListener() {
            @Override
            public void onProductClick(Product product) {
                if (null != product){
                    // The product is stored under "PRODUCT", the key that
                    // ProductDetailFragment.onCreate reads back.
                    Bundle data = new Bundle();
                    data.putSerializable("PRODUCT", product);
                    FragmentNavigator.startFragmentFromFragmentWithArgs(ProductListFragment.this, ProductDetailFragment.class, data);
                }
            }
        }));
    }@Override
    protected void onLoadStart(final LoadType loadType) {
        // Ignored while a load is running.
        if (!isLoading()) {
            super.onLoadStart(loadType);

            Observable<DataModel<ProductApi.ProductData>> observable = null;

            // pick the query by which of status and type are set
            if (productType == 0 || productStatus == 0){
                // For example, status 2 with type 0 uses getProductList, and type 3 with status 0
                // uses getProductListByKeywordAndType. Both 0 uses getProductListByKeyword, and
                // both non-zero uses getProductListByType with both values.
                if (productStatus!=0) {
                    observable = ApiFactory.createProductApi().getProductList(page, productStatus, keyword, addToHistory);
                } else if (productType!=0){
                    observable = ApiFactory.createProductApi().getProductListByKeywordAndType(page, keyword, productType, addToHistory);
                } else {
                    observable = ApiFactory.createProductApi().getProductListByKeyword(page, keyword, addToHistory);
                }
            } else {
                observable = ApiFactory.createProductApi().getProductListByType(page, productStatus, keyword, productType, addToHistory);
            }
            // Runs the request on an io thread, retries it under TimeoutRetryFunc's policy, and
            // delivers the result or error on the fragment's handler.
            final Subscription LTS = observable
                    .subscribeOn(Schedulers.io())
                    .retry(TimeoutRetryFunc.createRetryFunc())
                    .observeOn(HandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<DataModel<ProductApi.ProductData>>() {
                                   @Override
                                   public void call(DataModel<ProductApi.ProductData> returnValue) {
                                       // Stamping the load type lets onLoadSuccess decide between
                                       // appending and replacing.
                                       returnValue.setLoadType(loadType);
                                       onLoadSuccess(returnValue);
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    Logger.debug(throwable.getMessage());
                                    // Only a refresh reset page, so only a refresh restores it
                                    // before the base error handling runs.
                                    if (loadType == LoadType.Refresh) {
                                        page = pageBeforeRefresh;
                                    }
                                    onLoadError(throwable);
                                }
                            });
            // Registered with the base class through addSubscription.
            addSubscription(LTS);
        }
    }

    @Override
    protected void onLoadSuccess(DataModel<ProductApi.ProductData> returnValue) {
        if(returnValue.isSuccess() && returnValue.getData() != null){
            if(returnValue.getData() != null) {
                this.totalPage = returnValue.getData().getPager().getTotalPage();
                // This is computed before page advances. Page 2 of 2 makes refreshing false and
                // page 3; page 1 of 2 makes it true and page 2.
                refreshing = (page != totalPage);
                page++;
                // isMore decides between appending the new rows for later pages and replacing the
                // list.
                if(returnValue.isMore()){
                    products.addAll(returnValue.getData().getPager().getLl());
                }else{
                    products.clear();
                    products.addAll(returnValue.getData().getPager().getLl());
                }
            }
        }else{
            // An unsuccessful or data-less response keeps page and products unchanged and shows
            // the server message; super.onLoadSuccess runs either way.
            ToastUtils.showMessage(returnValue.getMessage());
        }

        super.onLoadSuccess(returnValue);
    }
    @Override
    public boolean isPagingEnabled() {
        return !SwipeRefreshHelper.isRefreshing(mRefreshLayout);
    }

    @Override
    protected boolean hasContent() {
        return products != null && products.size() > 0;
    }

    @Override
    protected String getName() {
        return null;
    }

    @Override
    protected void updateView() {
        super.updateView();

        // Here setRefreshing(isLoading()) always passes false, stopping the spinner once loading
        // ends. The adapter then redraws from products.
        if (!isLoading())
            mRefreshLayout.setRefreshing(isLoading());
        mList.getAdapter().notifyDataSetChanged();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            productType = args.getInt("PRODUCT_TYPE");
            productStatus = args.getInt("PRODUCT_STATUS");
            keyword = args.getString("PRODUCT_KEYWORD");
            showType = args.getBoolean("PRODUCT_TYPE_VISIBLE");
            addToHistory = args.getInt("PRODUCT_ADD_2_HISTORY");
        }

        // Loading starts before the view exists. The filled list reaches the screen once
        // updateStateView attaches the adapter.
        onLoadStart(LoadType.New);
    }
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        updateStateView();

    }
}
