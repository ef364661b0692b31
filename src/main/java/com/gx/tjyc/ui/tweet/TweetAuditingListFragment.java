/*
 * Shows one paged list of tweets for auditing, chosen by the "type" argument, in a RecyclerView
 * with pull-to-refresh and load-more on scroll. onLoadStart works out the page, requests 20 items
 * of it on an IO thread and delivers the reply on the fragment's handler to onLoadSuccess, which
 * replaces or extends tweetItems, or to the error callback, which rolls the page back. The adapter
 * holds the same tweetItems list, so updateView only has to notify it. Tapping a tweet opens
 * TweetDetailFragment, and a bus event with code 113 triggers a refresh.
 */
package com.gx.tjyc.ui.tweet;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.LoadType;
import com.gx.tjyc.api.PhpBaseModel;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.base.view.recyclerView.LoadMoreScrollListener;
import com.gx.tjyc.base.view.recyclerView.decoration.SpaceItemDecoration;
import com.gx.tjyc.base.view.recyclerView.stickyHeader.SnappingLinearLayoutManager;
import com.gx.tjyc.event.TaggedValue;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.ui.BaseListFragment;
import com.gx.tjyc.ui.dialog.CenterDialog;
import com.gx.tjyc.util.SwipeRefreshHelper;
import com.gx.tjyc.util.ToastUtils;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.ui.tweet.bean.TweetItem;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class TweetAuditingListFragment extends BaseListFragment<TweetApi.TweetDataModel> {

    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Passed to the adapter by reference and only changed in place, never reassigned, so the
     * adapter always sees the current items.
     */
    private List<TweetItem> tweetItems = new ArrayList<>();

    private int type = 1; //1待审核，2已审核
    /**
     * One-based page of the last request; it is moved before a request is sent and moved back if
     * that request fails.
     */
    private int page = 1;
    /**
     * The page as it was before a pull-to-refresh reset it, so a failed refresh can put it back.
     */
    private int pageBeforeRefresh = 1;
    /**
     * Total pages from the last successful reply, compared with page when setting the inherited
     * refreshing flag.
     */
    private int totalPage = 1;


    /**
     * The bundle should carry an int "type"; onCreate reads it into type.
     */
    public static TweetAuditingListFragment newInstance(Bundle bundle) {
        TweetAuditingListFragment fragment = new TweetAuditingListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initRecyclerView() {
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull gesture goes through the same loading path as the first load and restarts
                // from page 1.
                onLoadStart(LoadType.Refresh);
            }
        });
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new SnappingLinearLayoutManager(getActivity(), 1, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addOnScrollListener(new LoadMoreScrollListener(this));

        TweetAuditingAdapter adapter = new TweetAuditingAdapter(this, tweetItems, new TweetAuditingAdapter.OnTweetClickListener() {
            @Override
            public void onTweetClick(TweetItem tweetItem) {
                Bundle bundle = new Bundle();
                // Sent under the key "date", which TweetDetailFragment.onCreate reads back, so
                // both keys must match.
                bundle.putSerializable("date", tweetItem);
                FragmentNavigator.startFragmentFromFragmentWithArgs(TweetAuditingListFragment.this, TweetDetailFragment.class, bundle);
            }
        });

        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(new SpaceItemDecoration.SpacingProvider() {
            @Override
            public int getSpacing(int pos, RecyclerView parent) {
                // Every gap is the same 12 dp, converted to pixels for the device.
                return DensityUtil.dip2px(getContext(), 12);
            }
        }));
    }

    @Override
    protected String getName() {
        return null;
    }

    @Override
    protected void onLoadStart(final LoadType loadType) {
        // A request that starts while another is running is dropped, so a pull during a load-more
        // cannot move page twice.
        if (isLoading()) {
            return;
        }
        super.onLoadStart(loadType);
        // New and Refresh restart at page 1 and remember the old page; every other load type
        // advances one page. Example: on page 3, a load-more asks for page 4, while a refresh asks
        // for page 1 and keeps 3 in pageBeforeRefresh.
        if (loadType == LoadType.New || loadType == LoadType.Refresh) {
            pageBeforeRefresh = page;
            page = 1;
        } else {
            page++;
        }

        // Runs the request off the main thread, delivers on the fragment's handler so callbacks
        // may touch views, and retries under TimeoutRetryFunc's policy before the error callback
        // runs.
        Subscription subscription = ApiFactory.createTweetApi().getAuditList(type, page, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .retry(TimeoutRetryFunc.createRetryFunc())
                .subscribe(new Action1<TweetApi.TweetDataModel>() {
                    @Override
                    public void call(TweetApi.TweetDataModel weiboDataModel) {
                        // Tags the reply with how it was requested before onLoadSuccess reads
                        // isMore from it.
                        weiboDataModel.setLoadType(loadType);
                        onLoadSuccess(weiboDataModel);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.debug(throwable.getMessage());
                        // Undo the page change: after a failed load-more page 4 goes back to 3,
                        // and after a failed Refresh the remembered page returns; New leaves page
                        // at 1.
                        if (loadType != LoadType.New && loadType != LoadType.Refresh) {
                            page--;
                        } else if (loadType == LoadType.Refresh) {
                            page = pageBeforeRefresh;
                        }
                        onLoadError(throwable);
                    }
                });
        addSubscription(subscription);
    }

    @Override
    protected void onLoadSuccess(TweetApi.TweetDataModel weiboDataModel) {
        if (weiboDataModel.isSuccess()) {
            // Example: page 2 of a total of 5 sets refreshing to true, and page 5 of 5 sets it to
            // false.
            totalPage = weiboDataModel.getData().getPage().getTotalPage();
            refreshing = page != totalPage;
            // Load-more appends the new page; otherwise the list is cleared first so the reply
            // replaces every item.
            if (weiboDataModel.isMore()) { //加载更多
                tweetItems.addAll(weiboDataModel.getData().getList());
            } else { //刷新
                tweetItems.clear();
                tweetItems.addAll(weiboDataModel.getData().getList());
            }

        } else {
            // A non-success reply leaves tweetItems and totalPage as they were and only shows the
            // server's message.
            ToastUtils.showMessage(weiboDataModel.getMessage());
        }

        // Called after tweetItems has been updated, so the base handling sees the new items.
        super.onLoadSuccess(weiboDataModel);
    }

    /**
     * Asks for confirmation, then releases the item's material; on success the list reloads from
     * page 1, and a failed or rejected release only shows a message and leaves the list unchanged.
     */
    public void showPublishDialog(final TweetItem item) {
        CenterDialog.show(getActivity(), null, "确定发布这篇文章吗？", "取消", null, "确定", new OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                showProgressDialog("正在发布...");
                Subscription subscribe = ApiFactory.createTweetApi().releaseMaterial(item.getMaterialId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(HandlerScheduler.from(getHandler()))
                        .retry(TimeoutRetryFunc.createRetryFunc())
                        .subscribe(new Action1<PhpBaseModel>() {
                            @Override
                            public void call(PhpBaseModel publishModel) {
                                dismissProgressDialog();
                                if (publishModel.isSuccess()) {
                                    onLoadStart(LoadType.Refresh);
                                } else {
                                    ToastUtils.showMessage(publishModel.getMessage());
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable e) {
                                dismissProgressDialog();
                                Logger.debug(e.getMessage());
                                ToastUtils.showNetworkError();
                            }
                        });
                addSubscription(subscribe);
            }
        }).show();
    }

    @Override
    protected void onLoadError(Throwable error) {
        ToastUtils.showNetworkError();
        super.onLoadError(error);
    }

    @Override
    public boolean isPagingEnabled() {
        // Load-more is allowed only while no pull-to-refresh spinner is showing, so the two loads
        // never both change page.
        return !SwipeRefreshHelper.isRefreshing(mRefreshLayout);
    }

    @Override
    public void showEmpty(boolean visible) {
        super.showEmpty(visible);
    }

    @Override
    protected boolean hasContent() {
        return tweetItems != null && tweetItems.size() > 0;
    }

    @Override
    protected void updateView() {
        super.updateView();
        // The spinner is stopped only once loading has ended; during a load it stays as the
        // gesture left it.
        if (!isLoading()) {
            mRefreshLayout.setRefreshing(isLoading());
        }
        // The adapter shares tweetItems, so a full notify is how it learns of appended or replaced
        // items.
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Returns the list type taken from the arguments, 1 or 2 as TweetAuditingFragment passes it.
     */
    public int updateStateView() {
        return type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt gives 0 when the key is missing, which would replace the default of 1.
            type = bundle.getInt("type");
        }

        // The first load starts in onCreate, before the view exists; its reply arrives later
        // through the handler.
        onLoadStart(LoadType.New);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tweet_auditing_list, container, false);
    }

    @Subscribe
    @Override
    public void onNotify(TaggedValue event) {
        // TweetDetailFragment posts code 113 after a successful audit or publish, so going back to
        // this list shows fresh data; all other codes are ignored.
        switch (event.getCode()) {
            case 113:
                onLoadStart(LoadType.Refresh);
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
    }

}
