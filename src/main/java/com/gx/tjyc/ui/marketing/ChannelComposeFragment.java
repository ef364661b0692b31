/*
 * Shows channels from the marketing API's QR code list in a RecyclerView, ten per request and
 * filtered by an optional keyword, with pull-to-refresh and load-more on scroll. The channel list
 * is not owned here: the host passes it in through setChannels, the adapter reads it, and
 * onLoadSuccess fills it, so host, adapter and fragment all see the same rows. onLoadStart sends
 * the request, and the result comes back on the fragment's handler into onLoadSuccess. That method
 * updates the paging state and the list, then posts event 111 on the bus. updateView redraws the
 * adapter and hides the spinner, and the first load starts in onCreate, before any view exists.
 */
package com.gx.tjyc.ui.marketing;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.gx.tjyc.BusProvider;
import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.LoadType;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.base.view.recyclerView.LoadMoreScrollListener;
import com.gx.tjyc.base.view.recyclerView.decoration.SpaceItemDecoration;
import com.gx.tjyc.event.TaggedValue;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseListFragment;
import com.gx.tjyc.ui.marketing.bean.Channel;
import com.gx.tjyc.util.SwipeRefreshHelper;
import com.gx.tjyc.util.ToastUtils;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChannelComposeFragment extends BaseListFragment<MarketingApi.ChannelListModel> {

    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.refreshLayout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Stays null until setChannels is called, and onLoadSuccess and hasContent dereference it
     * without a check. setChannels must therefore run before the first load result arrives.
     */
    private List<Channel> channels = null;
    /**
     * The next page to request. onLoadSuccess sets it to the server's current page plus one, so
     * after currentPage 2 it holds 3.
     */
    private int page = 1;
    /**
     * The next page as it was before a pull-to-refresh reset it, so a failed refresh can put it back.
     */
    private int pageBeforeRefresh = 1;
    /**
     * The page count the server last reported. It is compared with the current page to set
     * refreshing.
     */
    private int totalPage = 1;

    /**
     * Kept so that a search or refresh can unsubscribe a request that is still running.
     */
    private Subscription loadSubscription;
    /**
     * Sent with every request, exactly as search last set it, null included.
     */
    private String keyword = null;

    /**
     * Takes no arguments, but callers must still call setChannels before the fragment is created.
     */
    public static ChannelComposeFragment newInstance() {
        ChannelComposeFragment fragment = new ChannelComposeFragment();
        return fragment;
    }

    private void initViews() {
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageBeforeRefresh = page;
                page = 1;
                onLoadStart(LoadType.Refresh);
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
        // The first row gets no spacing and every later row gets 16 dp, converted to pixels for
        // the current activity.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(new SpaceItemDecoration.SpacingProvider() {
            @Override
            public int getSpacing(int position, RecyclerView parent) {
                if (position == 0) {
                    return 0;
                }
                return DensityUtil.dip2px(getActivity(), 16.0F);
            }
        }));
        // The adapter keeps the same list reference that setChannels stored, so rows added in
        // onLoadSuccess show up after notifyDataSetChanged without a new list.
        mRecyclerView.setAdapter(new ChannelComposeAdapter(this, channels, this));
    }

    @Override
    protected void onLoadStart(final LoadType loadType) {
        // A search or refresh cancels a running load and starts its own request; a
        // scroll-triggered load is dropped while one is running.
        boolean restart = loadType == LoadType.New || loadType == LoadType.Refresh;
        if (restart && loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        if (isLoading() && !restart) {
            return;
        }
        if (loadType == LoadType.New) {
            page = 1;
        }
        // For New, page was reset to 1 just above; for Refresh, onRefresh reset it. A scroll load
        // keeps the page left by the last success.
        super.onLoadStart(loadType);
        // Requests the page with 10 rows and the keyword on the io scheduler, retries with
        // TimeoutRetryFunc's function, and runs both callbacks on the fragment's handler. The
        // subscription goes to addSubscription and is also kept in loadSubscription so it can be
        // cancelled.
        addSubscription(loadSubscription = ApiFactory.createMarketingApi().getQrcodeList(page, 10, keyword)
                .subscribeOn(Schedulers.io())
                .retry(TimeoutRetryFunc.createRetryFunc())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(
                        new Action1<MarketingApi.ChannelListModel>() {
                            @Override
                            public void call(MarketingApi.ChannelListModel model) {
                                // The load type is stamped on the model before onLoadSuccess,
                                // which uses isMore to choose between appending and replacing.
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
    protected void onLoadSuccess(MarketingApi.ChannelListModel model) {
        MarketingApi.ChannelListModel.ChannelData contents = model.getData();
        if (contents != null) {
            // refreshing is worked out before page is incremented: currentPage 2 of totalPage 5
            // gives true, and 5 of 5 gives false.
            page = contents.getPage().getCurrentPage();
            totalPage = contents.getPage().getTotalPage();
            refreshing = page < totalPage;
        }

        // A failed response only shows its message and leaves the list alone, even though page and
        // totalPage may already have been copied from its data above.
        if (model.isSuccess()) {
            if (contents != null) {
                // Example: currentPage 2 makes the next request page 3.
                page++;
                if (model.isMore()) {
                    channels.addAll(contents.getList());
                } else {
                    // The shared list is cleared in place rather than reassigned, which keeps the
                    // host's and the adapter's references valid.
                    channels.clear();
                    channels.addAll(contents.getList());
                }

                // Event 111 tells the parent whether this page was appended to the list
                if (model.isMore()) {
                    BusProvider.getBus().post(new TaggedValue(111, Boolean.valueOf(true)));
                }else {
                    BusProvider.getBus().post(new TaggedValue(111, Boolean.valueOf(false)));
                }
            }
        } else {
            ToastUtils.showMessage(model.getMessage());
        }
        // Runs on every path, including a failed response and missing data.
        super.onLoadSuccess(model);
    }

    /**
     * Any keyword, null included, starts a New load from page 1 and cancels a running one.
     */
    public void search(String keyword) {
        this.keyword = keyword;
        onLoadStart(LoadType.New);
    }

    public void setChannels(List<Channel> channels) {
        this.channels = channels;
    }

    @Override
    public boolean isPagingEnabled() {
        // Load-more is held off while the pull-to-refresh spinner is showing.
        return !SwipeRefreshHelper.isRefreshing(mRefreshLayout);
    }

    @Override
    protected boolean hasContent() {
        return channels.size() > 0;
    }

    @Override
    protected String getName() {
        return null;
    }

    @Override
    protected void updateView() {
        super.updateView();
        // This only runs once loading has ended, so it always passes false and simply hides the
        // spinner.
        if (!isLoading()) {
            mRefreshLayout.setRefreshing(isLoading());
        }
        // The adapter reads the shared list directly, so it is redrawn on every update.
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Lets the host redraw the rows after it changes selection flags on the shared list.
     */
    public void notifyDataChanged() {
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading starts before the view exists, and results arrive later through the handler.
        onLoadStart(LoadType.New);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_channel_compose, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
    }
}
