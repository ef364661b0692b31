/*
 * Shows the clients of one channel as a paged list, loaded ten rows at a time with pull-to-refresh
 * and load-more on scroll. The channel code comes from the KEY_CHANNEL_CODE argument, which
 * onCreate reads before starting the first load. onLoadStart requests a page, and onLoadSuccess
 * copies the paging info and rows into channelClients, which the adapter reads directly;
 * updateView then redraws. page and pageBeforeRefresh let a failed pull-to-refresh restore the
 * paging position. The fragment also puts its own title and back arrow into the toolbar.
 */
package com.gx.tjyc.ui.marketing;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.gx.tjyc.base.view.recyclerView.LoadMoreScrollListener;
import com.gx.tjyc.base.view.recyclerView.decoration.SpaceItemDecoration;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseListFragment;
import com.gx.tjyc.ui.marketing.bean.ChannelClient;
import com.gx.tjyc.util.SwipeRefreshHelper;
import com.gx.tjyc.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChannelDetailFragment extends BaseListFragment<MarketingApi.ChannelDetailModel> {

    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.rv_list)
    RecyclerView mRvList;

    /**
     * Owned here and shared with the adapter. It is only cleared and refilled, never reassigned,
     * so the adapter's reference stays valid.
     */
    private List<ChannelClient> channelClients = new ArrayList<>();
    /**
     * The next page to request. After a response with currentPage 3 it becomes 4.
     */
    private int page = 1;
    /**
     * The next page as it was before a pull-to-refresh reset it, so a failed refresh can put it back.
     */
    private int pageBeforeRefresh = 1;
    private int totalPage = 1;
    /**
     * Empty until onCreate reads the argument; onLoadStart makes no request while it is empty.
     */
    private String channelCode = "";

    private void setupToolbar(Toolbar toolbar) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams lp = (Toolbar.LayoutParams) view.getLayoutParams();
        lp.gravity = Gravity.CENTER;
        toolbar.addView(view, lp);

        TextView textView = (TextView) view.findViewById(R.id.title);
        textView.setText(getName());

        ImageView back = (ImageView) view.findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    private void initViews() {
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageBeforeRefresh = page;
                page = 1;
                // A refresh goes through onLoadStart like any other load, so it is dropped if
                // another load is running.
                onLoadStart(LoadType.Refresh);
            }
        });

        mRvList.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvList.addOnScrollListener(new LoadMoreScrollListener(this));
        mRvList.addItemDecoration(new SpaceItemDecoration(new SpaceItemDecoration.SpacingProvider() {
            @Override
            public int getSpacing(int position, RecyclerView parent) {
                // Every row, the first included, is spaced 16 dp.
                return DensityUtil.dip2px(getActivity(), 16.0F);
            }
        }));
        mRvList.setAdapter(new ChannelAccountAdapter(this, channelClients));
    }

    @Override
    protected void onLoadStart(final LoadType loadType) {
        // An empty or missing code shows a toast and makes no request.
        if (StringUtils.isEmpty(channelCode)) {
            ToastUtils.showMessage("渠道代码不能为空！");
            return;
        }
        // Any load, a refresh included, is dropped while one is running, and nothing is cancelled.
        if (isLoading()) {
            return;
        }
        super.onLoadStart(loadType);
        // Requests the page with 10 rows for the channel on the io scheduler, retries with
        // TimeoutRetryFunc, and runs the callbacks on the fragment's handler. On an error during a
        // refresh, the saved page is restored first.
        addSubscription(ApiFactory.createMarketingApi().getChannelDetail(page, 10, channelCode)
                .subscribeOn(Schedulers.io())
                .retry(TimeoutRetryFunc.createRetryFunc())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(
                        new Action1<MarketingApi.ChannelDetailModel>() {
                            @Override
                            public void call(MarketingApi.ChannelDetailModel model) {
                                model.setLoadType(loadType);
                                onLoadSuccess(model);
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
                        }));
    }

    @Override
    protected void onLoadSuccess(MarketingApi.ChannelDetailModel model) {
        MarketingApi.ChannelDetailModel.ChannelDetail channelDetail = model.getData();
        if (channelDetail != null) {
            page = channelDetail.getPage().getCurrentPage();
            totalPage = channelDetail.getPage().getTotalPage();
            // Must be set before super.onLoadSuccess, which can use the refreshing flag to decide
            // whether more pages may load.
            refreshing = page < totalPage;
        }

        if (model.isSuccess()) {
            if (channelDetail != null) {
                // Example: currentPage 3 of totalPage 5 leaves refreshing true and makes the next
                // page 4.
                page++;
                // isMore chooses between appending this page and replacing the list in place.
                if (model.isMore()) {
                    channelClients.addAll(channelDetail.getList());
                } else {
                    channelClients.clear();
                    channelClients.addAll(channelDetail.getList());
                }
            }
        } else {
            // A failed response keeps the current rows and only shows the server message;
            // super.onLoadSuccess still runs.
            ToastUtils.showMessage(model.getMessage());
        }
        super.onLoadSuccess(model);
    }

    @Override
    public boolean isPagingEnabled() {
        // Load-more is held off while the refresh spinner is showing.
        return !SwipeRefreshHelper.isRefreshing(mRefreshLayout);
    }

    @Override
    protected boolean hasContent() {
        return channelClients != null && channelClients.size() > 0;
    }


    @Override
    protected String getName() {
        return "开户详情";
    }

    @Override
    protected void updateView() {
        super.updateView();
        // This only runs once loading has ended, so it always passes false and hides the spinner.
        if (!isLoading()) {
            mRefreshLayout.setRefreshing(isLoading());
        }
        mRvList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments bundle that carries KEY_CHANNEL_CODE;
        // without a bundle the next line throws.
        Bundle data = getArguments();
        channelCode = data.getString("KEY_CHANNEL_CODE");
        // Loading starts before the view exists, and the result arrives later through the handler.
        onLoadStart(LoadType.New);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_channel_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header and the list need the created view, so they are set up only here.
        setupToolbar(getToolBar());
        initViews();
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
    }
}
