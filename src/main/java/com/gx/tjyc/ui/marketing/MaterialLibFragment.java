/*
 * Shows the poster material library as a three-column grid that requests 12 items per page from
 * getMediaList, with pull-to-refresh and load-more on scroll. onCreate starts the first load;
 * onViewCreated then builds the toolbar, the grid and its adapter. Every load goes through
 * onLoadStart, which skips while a request is running. Each reply reaches onLoadSuccess, which
 * updates the paging fields and the posters list that the adapter reads directly. Tapping a poster
 * opens MakePosterFragment for a result, and a RESULT_OK reply closes this screen too.
 */
package com.gx.tjyc.ui.marketing;

import android.app.Activity;
import android.content.Intent;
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
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.base.view.recyclerView.GridSpacingDecoration;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseListFragment;
import com.gx.tjyc.ui.marketing.bean.Poster;
import com.gx.tjyc.util.SwipeRefreshHelper;
import com.gx.tjyc.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MaterialLibFragment extends BaseListFragment<MarketingApi.PosterListModel> {

    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Page number sent with the next request. It starts at 1, is reset to 1 by a new load or a
     * refresh, and goes up by one after each successful reply.
     */
    private int requestPage = 1;
    /**
     * The next page as it was before a pull-to-refresh reset it, so a failed refresh can put it back.
     */
    private int requestPageBeforeRefresh = 1;
    /**
     * Paging counters copied from the latest successful reply; comparing them sets the base flag
     * that allows scroll loading.
     */
    private int currentPage = 1;
    private int totalPage = 1;
    /**
     * Shared with MaterialLibAdapter by reference, so it is cleared and refilled but never
     * reassigned.
     */
    private List<Poster> posters = new ArrayList<>();

    private void setupToolbar(Toolbar toolbar) {

        View headerView = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) headerView.getLayoutParams();
        params.gravity = Gravity.CENTER;
        toolbar.addView(headerView, params);

        TextView title = (TextView) headerView.findViewById(R.id.title);
        title.setText(getName());
        ImageView back = (ImageView) headerView.findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    private void updateStateView() {
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While a request runs, the page is left alone. onLoadStart will ignore this
                // refresh, and resetting the page now would make the running request's success
                // count up from 1.
                if (!isLoading()) {
                    requestPageBeforeRefresh = requestPage;
                    requestPage = 1;  //重新加载时要注意必须把请求页这个参数设为1，表示从第一页重新加载
                }
                onLoadStart(LoadType.Refresh);
            }
        });
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.addItemDecoration(new GridSpacingDecoration(3, DensityUtil.dip2px(getContext(), 14.0F), true));
        addLoadMoreListener();
        mRecyclerView.setAdapter(new MaterialLibAdapter(this, posters));
    }

    private void addLoadMoreListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Despite its name, this holds the last visible position in each of the three
                // spans.
                final int[] firstVisiblePositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions((int[]) null);
                int visibleItemCount = layoutManager.getChildCount();
                int itemCount = layoutManager.getItemCount();
                // Here the base isRefreshing flag is set by onLoadSuccess to mean more pages
                // remain, so loading stops on the last page.
                if (!isRefreshing() || visibleItemCount <= 0 || newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                // Both tests compare against the last row index: with 13 rows, loading starts once
                // span 0 or span 1 shows position 12. The pre-decrement matters only for the
                // second test.
                if (firstVisiblePositions[0] >= itemCount - 1 || firstVisiblePositions[1] >= --itemCount) {
                    loadMore();
                    // Jumps to the adapter's final row so the end of the grid stays in view after
                    // the load starts.
                    mRecyclerView.scrollToPosition(mRecyclerView.getAdapter().getItemCount() - 1);
                }
            }
        });
    }

    @Override
    protected void onLoadStart(final LoadType loadType) {
        if (isLoading()) {
            return;
        }
        // A new load always restarts from page 1. A refresh has already set it, and other load
        // types keep the current page.
        if (loadType == LoadType.New) {
            requestPage = 1;
        }
        super.onLoadStart(loadType);
        // Runs the request on the io scheduler and retries it as TimeoutRetryFunc allows. Both
        // callbacks arrive through this fragment's handler, so they can touch views and the
        // posters list.
        addSubscription(ApiFactory.createMarketingApi().getMediaList(requestPage, 12)
                .subscribeOn(Schedulers.io())
                .retry(TimeoutRetryFunc.createRetryFunc())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<MarketingApi.PosterListModel>() {
                    @Override
                    public void call(MarketingApi.PosterListModel model) {
                        // The load type is stored on the model before onLoadSuccess, which chooses
                        // between appending and replacing through model.isMore().
                        model.setLoadType(loadType);
                        onLoadSuccess(model);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.debug(throwable.getMessage());
                        // A failed refresh restores the page saved by the refresh listener: if
                        // page 4 was next, the reset to 1 is undone and page 4 is asked for again.
                        if (loadType == LoadType.Refresh) {
                            requestPage = requestPageBeforeRefresh;
                        }
                        onLoadError(throwable);
                    }
                })
        );
    }

    @Override
    protected void onLoadSuccess(MarketingApi.PosterListModel model) {
        if (model.isSuccess() && model.getData() != null) {

            currentPage = model.getData().getPage().getCurrentPage();
            totalPage = model.getData().getPage().getTotalPage();
            // For example, currentPage 2 with totalPage 3 gives true; 3 with 3 gives false.
            refreshing = currentPage < totalPage;
            // The page counts up only here, so a reply without success or data leaves it as it was
            // and the same page is requested next time.
            requestPage++;
            if (model.isMore()) {
                posters.addAll(model.getData().getList());
            } else {
                // Any non-append reply replaces the whole list, so a refresh or new load drops the
                // pages fetched before it.
                posters.clear();
                posters.addAll(model.getData().getList());
            }

        } else {
            ToastUtils.showMessage(model.getMessage());
        }
        // Called in both branches, so the base class updates its state after an unsuccessful reply
        // too.
        super.onLoadSuccess(model);
    }

    @Override
    protected void onLoadError(Throwable e) {
        ToastUtils.showNetworkError();
        super.onLoadError(e);
    }

    @Override
    public boolean isPagingEnabled() {
        // Paging counts as off while the swipe spinner is showing.
        return !SwipeRefreshHelper.isRefreshing(mRefreshLayout);
    }

    @Override
    public boolean isRefreshing() {
        return super.isRefreshing();
    }

    @Override
    protected boolean hasContent() {
        return posters.size() > 0;
    }

    @Override
    protected String getName() {
        return "素材库";
    }

    @Override
    public void showEmpty(boolean error) {
        super.showEmpty(error);
        TextView textView = (TextView) mEmptyContainer.findViewById(R.id.tips);
        textView.setText("暂无消息");
    }

    @Override
    protected void updateView() {
        super.updateView();
        if (!isLoading()) {
            // Inside this branch isLoading() is false, so this call always turns the spinner off.
            mRefreshLayout.setRefreshing(isLoading());
        }
        // The posters list was changed in place, so the adapter is told to redraw every row.
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, so an OK reply to any request closes this screen as well.
        if (resultCode == Activity.RESULT_OK)
            getActivity().onBackPressed();
    }

    public void openMakePoster(Poster poster) {
        Bundle bundle = new Bundle();
        // Passes the full-size poster URL, not the small one the grid shows, under the key
        // poster_bg_url with request code 100.
        bundle.putString("poster_bg_url", poster.getPosterUrl());
        FragmentNavigator.startFragmentFromFragmentWithArgsForResult(this, MakePosterFragment.class, bundle, 100);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onLoadStart(LoadType.New);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_material_lib, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(getToolBar());
        // Builds the grid and attaches the adapter after the toolbar. The adapter reads the
        // posters list, including anything replies have already added.
        updateStateView();
    }
}
