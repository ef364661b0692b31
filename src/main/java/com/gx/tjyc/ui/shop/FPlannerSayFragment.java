/*
 * Shows one list of opinions, chosen by the "type" argument, which defaults to 1. Pages are
 * fetched from the shop API using a time cursor (lastTime), and the results are gathered into the
 * opinions list. The adapter holds that same list instance, so every change here is followed by
 * notifyDataSetChanged. The edit, take-offline, delete, pin and publish actions each call the API,
 * update the local list when the call succeeds, and post bus codes so that the sibling list and
 * the host can reload. Bus codes 115 and 117 make this list reload from the start.
 */
package com.gx.tjyc.ui.shop;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.LoadType;
import com.gx.tjyc.api.PhpBaseModel;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.base.view.recyclerView.LoadMoreScrollListener;
import com.gx.tjyc.base.view.recyclerView.decoration.SpaceItemDecoration;
import com.gx.tjyc.BusProvider;
import com.gx.tjyc.event.TaggedValue;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseListFragment;
import com.gx.tjyc.ui.dialog.CenterDialog;
import com.gx.tjyc.ui.shop.bean.Opinion;
import com.gx.tjyc.util.SwipeRefreshHelper;
import com.gx.tjyc.util.ToastUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FPlannerSayFragment extends BaseListFragment<ShopApi.OpinionMode> {
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    /**
     * Handed to FPlannerSayAdapter as the same instance, so additions and removals here show up
     * after an adapter notify.
     */
    private List<Opinion> opinions = new ArrayList<>();
    /**
     * Paging cursor: it holds the time of the last item received, and 0 means start from the top.
     */
    private long lastTime = 0;
    /**
     * Sent with every timeline request and also passed to the adapter. It decides which bus codes
     * trigger a reload and whether a delete posts code 116.
     */
    private int opinionType = 1;

    public static FPlannerSayFragment newInstance(Bundle bundle) {
        FPlannerSayFragment fragment = new FPlannerSayFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Changes only the first item whose timeline_id matches, storing 1 for pinned and 0 for not
     * pinned. The adapter is notified even when nothing matched.
     */
    private void updateTopState(String timeline_id, boolean isTop) {
        for (Opinion opinion : opinions) {
            if (opinion.getTimeline_id().equals(timeline_id)) {
                opinion.setIs_top(isTop ? 1 : 0);
                break;
            }
        }
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    private void removeOpinion(String timeline_id) {
        // Removing through the iterator lets the list be changed while it is being walked without
        // a ConcurrentModificationException. Only the first match is removed.
        for (Iterator<Opinion> iterator = opinions.iterator(); iterator.hasNext(); ) {
            Opinion o = iterator.next();
            if (o.getTimeline_id().equals(timeline_id)) {
                iterator.remove();
                break;
            }
        }
        mRecyclerView.getAdapter().notifyDataSetChanged();
        // If the last item was removed, the list switches to the empty state instead of showing a
        // blank list.
        if (opinions.size() == 0) {
            showEmpty(true);
        }
    }

    @Override
    protected boolean hasContent() {
        // True once at least one opinion is held.
        return opinions.size() > 0;
    }

    @Override
    public void showEmpty(boolean showEmpty) {
        // The tip text is set after super so that it applies to the empty container the base class
        // has just shown.
        super.showEmpty(showEmpty);
        ((TextView) mEmptyContainer.findViewById(R.id.tips)).setText("暂无数据");
    }

    @Override
    protected String getName() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            opinionType = bundle.getInt("type");

        }
        // The first load starts here in onCreate, before any view exists. The result arrives later
        // through the fragment's handler.
        onLoadStart(LoadType.New);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fplanner_say, container, false);
    }

    @Override
    protected void updateView() {
        super.updateView();
        // Inside this branch isLoading() is false, so this always stops the refresh spinner. It is
        // left spinning while a load is still running.
        if (!isLoading()) {
            mRefreshLayout.setRefreshing(isLoading());
        }
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    @Subscribe
    public void onNotify(TaggedValue value) {
        // Code 115 reloads every list from the start, while code 117 reloads only the type 2 list.
        switch (value.getCode()) {
            case 115:
                onLoadStart(LoadType.New);
                break;
            case 117:
                if (opinionType == 2) {
                    onLoadStart(LoadType.New);
                }
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateStateView();
    }

    private void updateStateView() {
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh resets the cursor, so the request fetches the first page
                // again.
                lastTime = 0;
                onLoadStart(LoadType.Refresh);
            }
        });
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(new SpaceItemDecoration.SpacingProvider() {
            @Override
            public int getSpacing(int position, RecyclerView parent) {
                // The first item gets no spacing and every later item gets 12dp, which leaves a
                // 12dp gap between items but none at the top.
                if (position <= 0) return 0;
                return DensityUtil.dip2px(getActivity(), 12);
            }
        }));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
        mRecyclerView.setAdapter(new FPlannerSayAdapter(this, opinions, opinionType));
    }

    public void showOfflineDialog(int subType, String reason) {
        // Sub-type 1 shows a fixed message. Any other value shows a different fixed message with
        // the reason text appended.
        String message = subType == 1 ? "主动下线" : "合规下线。" + reason;
        CenterDialog.show(getActivity(), "下线原因", message, null, null, "知道了", new OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    protected void onLoadStart(final LoadType loadType) {
        // A second load is dropped while one is in flight, so a scroll-triggered load-more cannot
        // overlap a refresh.
        if (isLoading()) return;
        // A New load restarts from the top, while a Refresh arrives with the cursor already reset
        // by the refresh listener.
        if (loadType == LoadType.New) lastTime = 0;
        super.onLoadStart(loadType);
        // The request runs on the IO scheduler and is retried by TimeoutRetryFunc. Its callbacks
        // are delivered on the fragment's handler, so they can touch views and the list.
        Subscription s = ApiFactory.createShopApi().getTimeline(lastTime, opinionType)
                .subscribeOn(Schedulers.io())
                .retry(TimeoutRetryFunc.createRetryFunc())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<ShopApi.OpinionMode>() {
                    @Override
                    public void call(ShopApi.OpinionMode opinionMode) {
                        // The load type is stamped onto the result before it is handed to
                        // onLoadSuccess and the base class.
                        opinionMode.setLoadType(loadType);
                        onLoadSuccess(opinionMode);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.debug(throwable.getMessage());
                        onLoadError(throwable);
                    }
                });
        addSubscription(s);
    }

    @Override
    protected void onLoadSuccess(ShopApi.OpinionMode result) {
        if (result.isSuccess()) {
            // Set to true only when this page returned at least one item.
            refreshing = result.getData() != null && result.getData().getList() != null && result.getData().getList().size() > 0;
            if (result.getData() != null && result.getData().getList() != null) {
                if (result.getData().getList().size() > 0) {
                    // The cursor moves to the time of the last item. For example, a page whose
                    // items have times 300, 200 and 100 leaves lastTime at 100, and the next
                    // request sends 100. An empty page leaves the cursor unchanged.
                    lastTime = result.getData().getList().get(result.getData().getList().size() - 1).getTime();
                }
                // A "more" result is appended to the list. Any other result replaces the list's
                // contents.
                if (result.isMore()) {
                    opinions.addAll(result.getData().getList());
                } else {
                    opinions.clear();
                    opinions.addAll(result.getData().getList());
                }
            }
        } else {
            // When the response is not a success, the list stays untouched and only the server
            // message is shown. super is still called in both cases.
            ToastUtils.showMessage(result.getMessage());
        }
        super.onLoadSuccess(result);
    }

    public void editOpinion(Opinion opinion) {
        Bundle bundle = new Bundle();
        // The editor receives the item's sub-type as its "type" along with modify=true. Only
        // sub-type 2 also carries the title, image and article fields.
        bundle.putInt("type", opinion.getSub_type());
        bundle.putString("timeline_id", opinion.getTimeline_id());
        bundle.putBoolean("modify", true);
        if (opinion.getSub_type() == 2) {
            bundle.putString("title", opinion.getTitle());
            bundle.putString("image", opinion.getImgs());
            bundle.putString("article_id", opinion.getArticle_id());
            bundle.putString("article_url", opinion.getArticle_url());
        }
        FragmentNavigator.startFragmentFromFragmentWithArgs(this, AddOpinionFragment.class, bundle);
    }

    public void takeOffline(final String timeline_id) {

        // The progress dialog is dismissed in both the success callback and the error callback.
        showProgressDialog();
        Subscription subscription = ApiFactory.createShopApi().offLineTimeline(timeline_id)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<PhpBaseModel>() {
                    @Override
                    public void call(PhpBaseModel mode) {
                        dismissProgressDialog();
                        if (mode.isSuccess()) {
                            // On success the item is dropped locally. Code 116 is handled by the
                            // host fragment, which refreshes its tab count, and code 117 makes the
                            // type 2 list reload.
                            removeOpinion(timeline_id);
                            BusProvider.getBus().post(new TaggedValue(116));
                            BusProvider.getBus().post(new TaggedValue(117));
                            ToastUtils.showMessage("已下线");
                        } else {
                            ToastUtils.showMessage(mode.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgressDialog();
                        Logger.debug(throwable.getMessage());
                        onLoadError(throwable);
                    }
                });
        addSubscription(subscription);
    }

    public void confirmDelete(final String timeline_id, int parentType) {
        // parentType 1 puts one list name into the confirmation text, and any other value puts in
        // the other name.
        String parentName = parentType == 1 ? "发布列表" : "回收站";
        CenterDialog.show(getActivity(), null, "删除后，该条内容将直接从" + parentName + "中删除，请确认是否删除", "取消", null, "确定", new OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                showProgressDialog("正在删除...");
                // The request is made only after the user confirms. The second argument is always
                // 1.
                Subscription subscription = ApiFactory.createShopApi().deleteTimeline(timeline_id, 1)
                        .subscribeOn(Schedulers.io())
                        .observeOn(HandlerScheduler.from(getHandler()))
                        .subscribe(new Action1<PhpBaseModel>() {
                            @Override
                            public void call(PhpBaseModel mode) {
                                dismissProgressDialog();
                                if (mode.isSuccess()) {
                                    removeOpinion(timeline_id);
                                    // Only the type 2 list posts 116 after a delete, so the host
                                    // re-counts that tab only when something was removed from it.
                                    if (opinionType == 2)
                                        BusProvider.getBus().post(new TaggedValue(116));
                                    ToastUtils.showMessage("已删除");
                                } else {
                                    ToastUtils.showMessage(mode.getMessage());
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                dismissProgressDialog();
                                Logger.debug(throwable.getMessage());
                                onLoadError(throwable);
                            }
                        });
                addSubscription(subscription);
            }
        }).show();
    }

    /**
     * isTop is the item's current state. The same API call is used in both directions, and the
     * toast and the local flag are based on that prior state.
     */
    public void toggleTop(final String timeline_id, final boolean isTop) {
        showProgressDialog();
        Subscription subscription = ApiFactory.createShopApi().publishTimelineUp(timeline_id)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<PhpBaseModel>() {
                    @Override
                    public void call(PhpBaseModel mode) {
                        dismissProgressDialog();
                        if (mode.isSuccess()) {
                            ToastUtils.showMessage(isTop ? "取消置顶成功" : "置顶成功");
                            // On success the local flag is set to the opposite of the old state,
                            // so there is no need to reload.
                            updateTopState(timeline_id, !isTop);
                        } else {
                            ToastUtils.showMessage(mode.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgressDialog();
                        Logger.debug(throwable.getMessage());
                        onLoadError(throwable);
                    }
                });
        addSubscription(subscription);
    }

    @Override
    protected void onLoadError(Throwable throwable) {
        // Every failure path in this class ends here, including failed actions, so each one shows
        // a network error toast before the base handling runs.
        ToastUtils.showNetworkError();
        super.onLoadError(throwable);
    }

    @Override
    public boolean isPagingEnabled() {
        // Load-more is blocked while the pull-to-refresh spinner is showing, so the two loads
        // cannot race on the cursor.
        return !SwipeRefreshHelper.isRefreshing(mRefreshLayout);
    }

    public void publishOpinion(final String timeline_id) {
        showProgressDialog();
        Subscription s = ApiFactory.createShopApi().publishTimelineById(timeline_id)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<PhpBaseModel>() {
                    @Override
                    public void call(PhpBaseModel mode) {
                        dismissProgressDialog();
                        if (mode.isSuccess()) {
                            // The item leaves this list. Code 116 refreshes the host's count, and
                            // code 115 makes every list reload so that the item shows up where it
                            // now belongs.
                            removeOpinion(timeline_id);
                            BusProvider.getBus().post(new TaggedValue(116));
                            BusProvider.getBus().post(new TaggedValue(115));
                            ToastUtils.showMessage("已发布");
                        } else {
                            ToastUtils.showMessage(mode.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgressDialog();
                        Logger.debug(throwable.getMessage());
                        onLoadError(throwable);
                    }
                });
        addSubscription(s);
    }
}
