/*
 * Shows a paged, two-column grid of one product's values, loaded from the product API for the
 * product passed in the arguments under "PRODUCT". onCreate reads the product and starts the first
 * load, and onViewCreated builds the toolbar, pull-to-refresh and the grid with its scroll-driven
 * paging. Each load requests the current page. onLoadSuccess then advances page, records in
 * refreshing whether more pages remain, and appends to or replaces productValues, the list the
 * adapter reads. A failed refresh restores the page number saved before the reset.
 */
package com.gx.tjyc.ui.products;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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
import com.gx.tjyc.bean.DataModel;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseListFragment;
import com.gx.tjyc.ui.products.bean.Product;
import com.gx.tjyc.util.SwipeRefreshHelper;
import com.gx.tjyc.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ProductDetailFragment extends BaseListFragment<DataModel<ProductApi.ProductValueData>>{
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Set only from the arguments in onCreate. While it is null, onLoadStart starts no load and
     * getName gives an empty title.
     */
    private Product product;
    /**
     * Handed to the adapter in updateStateView, so loads fill and clear this same list in place.
     */
    private List<Product.ProductValue> productValues = new ArrayList<>();
    /**
     * Page number sent with the next request. It starts at 1 and moves up by one after each
     * successful response.
     */
    private int page = 1;
    /**
     * The next page as it was before a pull-to-refresh reset it, so a failed refresh can put it back.
     */
    private int pageBeforeRefresh = 1;
    /**
     * Total page count reported by the latest successful response.
     */
    private int totalPage = 1;



    /**
     * Adds the header layout centred in the given toolbar, sets its title from getName() and shows
     * its back icon, which calls the activity's back handling.
     */
    private void setupToolbar(Toolbar mToolBar) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, mToolBar, false);
        Toolbar.LayoutParams params = (Toolbar.LayoutParams)v.getLayoutParams();
        params.gravity = Gravity.CENTER;
        mToolBar.addView(v, params);

        TextView mTitle = (TextView) v.findViewById(R.id.title);
        mTitle.setText(getName());

        ImageView mBack = (ImageView)v.findViewById(R.id.back);
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Sets up pull-to-refresh and the grid. The layout manager has to be set before setupLoadMore,
     * because its listener casts the manager to StaggeredGridLayoutManager.
     */
    private void updateStateView() {
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // page is reset only when no load is running, so a load already in flight keeps
                // its page. onLoadStart itself ignores the call while loading.
                if (!isLoading()) {
                    pageBeforeRefresh = page;
                    page = 1;
                }
                onLoadStart(LoadType.Refresh);
            }
        });

        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        setupLoadMore();

        mRecyclerView.setAdapter(new ProductDetailAdapter(this, productValues));

    }
    /**
     * Asks for the next page when the user stops scrolling with the end of the grid in view.
     */
    private void setupLoadMore() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                RecyclerView.LayoutManager mgr = recyclerView.getLayoutManager();
                StaggeredGridLayoutManager gMgr = (StaggeredGridLayoutManager) mgr;
                // Receives, for each of the two spans, the last position it shows; indexes 0 and
                // 1 below rely on the span count of 2.
                int firstSpanArray[] = null;
                firstSpanArray = gMgr.findLastVisibleItemPositions(firstSpanArray);
                int childCount = mgr.getChildCount();
                // getItemCount counts all adapter items. With 20 items the end is position 19, so
                // spans ending at [18, 19] pass the test below through the second span.
                int lastPosition = mgr.getItemCount();
                // once scrolling stops with either column at the end, load the next page
                if (isRefreshing() && childCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE
                        && (firstSpanArray[0] >= lastPosition - 1
                        || firstSpanArray[1] >= lastPosition - 1)) {
                    // After loadMore, the grid jumps to the adapter's last item.
                    loadMore();
                    mRecyclerView.scrollToPosition(mRecyclerView.getAdapter().getItemCount() - 1);
                }
            }

        });
    }
    /**
     * Requests the current page only when a product is set and no load is running. The request
     * runs on an io thread, is retried under TimeoutRetryFunc's policy, and delivers its result or
     * error on the fragment's handler.
     */
    @Override
    protected void onLoadStart(final LoadType loadType) {
        if (product != null && !isLoading()) {
            super.onLoadStart(loadType);

            final Subscription LTS = ApiFactory.createProductApi().getNetValueList(product.getId(),page)
                    .subscribeOn(Schedulers.io())
                    .retry(TimeoutRetryFunc.createRetryFunc())
                    .observeOn(HandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<DataModel<ProductApi.ProductValueData>>() {
                                   @Override
                                   public void call(DataModel<ProductApi.ProductValueData> returnValue) {
                                       // The load type is stamped on the response so onLoadSuccess
                                       // can tell appending from replacing.
                                       returnValue.setLoadType(loadType);
                                       onLoadSuccess(returnValue);
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    Logger.debug(throwable.getMessage());
                                    if (loadType == LoadType.Refresh) {
                                        page = pageBeforeRefresh;
                                    }
                                    onLoadError(throwable);
                                }
                            });
            // The subscription is registered with the base class through addSubscription.
            addSubscription(LTS);
        }
    }

    @Override
    protected void onLoadSuccess(DataModel<ProductApi.ProductValueData> returnValue) {
        if(returnValue.isSuccess() && returnValue.getData() != null){
            if(returnValue.getData() != null) {
                this.totalPage = returnValue.getData().getPager().getTotalPage();
                // This is computed before page advances. With page 1 of 3, refreshing becomes true
                // and page becomes 2; with page 3 of 3, refreshing becomes false and page becomes
                // 4.
                refreshing = (page != totalPage);
                page++;
                // isMore on the response decides between appending the new rows and replacing the
                // whole list.
                if(returnValue.isMore()){
                    productValues.addAll(returnValue.getData().getPager().getLl());
                }else{
                    productValues.clear();
                    productValues.addAll(returnValue.getData().getPager().getLl());
                }
            }
        }else{
            // An unsuccessful or data-less response leaves page and the list unchanged and shows
            // the server's message; the base handling below runs in both cases.
            ToastUtils.showMessage(returnValue.getMessage());
        }

        super.onLoadSuccess(returnValue);
    }
    /**
     * Paging is turned off while SwipeRefreshHelper reports the refresh layout as refreshing.
     */
    @Override
    public boolean isPagingEnabled() {
        return !SwipeRefreshHelper.isRefreshing(mRefreshLayout);
    }

    @Override
    protected boolean hasContent() {
        return productValues != null && productValues.size() > 0;
    }

    @Override
    protected String getName() {
        return product == null ? "" : product.getName();
    }

    @Override
    protected void updateView() {
        super.updateView();

        // Once no load is running this stops the refresh spinner. The adapter is then told that
        // the shared list changed.
        if (!isLoading())
            mRefreshLayout.setRefreshing(isLoading());
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            product = (Product) args.getSerializable("PRODUCT");
        }

        // The first load starts here, before any view exists. The list it fills reaches the screen
        // once updateStateView attaches the adapter.
        onLoadStart(LoadType.New);
    }
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupToolbar(getToolBar());
        updateStateView();

    }
}
