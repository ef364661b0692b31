/*
 * Loads the visit list from the shop API and shows it in a swipe-to-refresh RecyclerView through
 * VisitListAdapter. A load starts once in onCreate and again on each pull-to-refresh. onLoadStart
 * ignores requests while one is already running, fetches on an IO thread with timeout retries, and
 * delivers the result on the fragment's handler. onLoadSuccess posts the raw VisitorList on the
 * bus, flattens its per-date records into the visitors list the adapter shares, and then hands off
 * to the base class; updateView stops the refresh spinner and redraws the list.
 */
package com.gx.tjyc.ui.shop;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.gx.tjyc.BusProvider;
import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.LoadType;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.base.view.recyclerView.LoadMoreScrollListener;
import com.gx.tjyc.bean.DataModel;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.event.TaggedValue;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseListFragment;
import com.gx.tjyc.util.SwipeRefreshHelper;
import com.gx.tjyc.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 理财师店铺的访客记录列表
 */
public class VisitListFragment extends BaseListFragment<DataModel<ShopApi.VisitorList>> {

    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * This list object is handed to VisitListAdapter and is only ever cleared and refilled, never
     * reassigned, so the adapter keeps seeing current data.
     */
    private List<ShopApi.Visitor> visitors = new ArrayList<>();

    /**
     * Creates a fresh instance with no arguments set.
     */
    public static VisitListFragment updateStateView() {
        VisitListFragment fragment = new VisitListFragment();
        return fragment;
    }

    private void initList() {
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onLoadStart(LoadType.Refresh);
            }
        });
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList.addOnScrollListener(new LoadMoreScrollListener(this));
        VisitListAdapter adapter = new VisitListAdapter(this, visitors);
        mList.setAdapter(adapter);
    }

    @Override
    protected void onLoadStart(final LoadType loadType) {
        // A refresh gesture that arrives while a load is still running is dropped rather than
        // starting a second request.
        if (!isLoading()) {
            super.onLoadStart(loadType);
            //get visit list
            this.addSubscription(
                    ApiFactory.createShopApi().getVisitList()
                            .subscribeOn(Schedulers.io())
                            .retry(TimeoutRetryFunc.createRetryFunc())
                            .observeOn(HandlerScheduler.from(getHandler()))
                            .subscribe(new Action1<DataModel<ShopApi.VisitorList>>() {
                                @Override
                                public void call(DataModel<ShopApi.VisitorList> result) {
                                    // Tagging the result with the load type that started the
                                    // request carries that type, together with the data, into
                                    // onLoadSuccess and the base class.
                                    result.setLoadType(loadType);
                                    onLoadSuccess(result);
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    Logger.debug(throwable.getMessage());
                                    VisitListFragment.this.onLoadError(throwable);
                                }
                            }));
        }
    }

    @Override
    protected void onLoadSuccess(DataModel<ShopApi.VisitorList> model) {
        if (model.isSuccess() && model.getData() != null) {
            ShopApi.VisitorList list = model.getData();
            if (list != null) {
                //post一个事件给访客记录页的头部，让它更新访客总数和今日访问数
                BusProvider.getBus().post(new TaggedValue(120, list));
                List<ShopApi.VisitRecord> records = list.getList();
                // When the response has no record list, the current visitors stay as they were.
                if (records != null) {
                    //整理list
                    List<ShopApi.Visitor> list1 = new ArrayList<>();
                    for (ShopApi.VisitRecord record : records) {
                        String date = record.getDate();
                        boolean isToday = "1".equals(record.getIs_today());
                        List<ShopApi.Visitor> sublist = record.getList();
                        if (sublist != null) {
                            int size = sublist.size();
                            if (size > 0) {
                                ShopApi.Visitor visitor1 = sublist.get(0);
                                visitor1.setIs_today(isToday);
                                visitor1.setDate(date);
                                list1.add(visitor1);
                                if (size > 1) {
                                    list1.addAll(sublist.subList(1, size));
                                }
                            }
                        }
                    }
                    //更新this.visitors
                    visitors.clear();
                    visitors.addAll(list1);
                }
            }
        } else {
            // A failed or data-less response only shows the server's message, and
            // super.onLoadSuccess still runs below for both outcomes.
            ToastUtils.showMessage(model.getMessage());
        }
        super.onLoadSuccess(model);
    }

    @Override
    public boolean isPagingEnabled() {
        // Reports paging as unavailable while the refresh spinner is showing.
        return !SwipeRefreshHelper.isRefreshing(mRefreshLayout);
    }

    @Override
    protected boolean hasContent() {
        // Any non-empty visitors list counts as content.
        return visitors != null && visitors.size() > 0;
    }

    @Override
    protected String getName() {
        return null;
    }

    @Override
    protected void updateView() {
        super.updateView();
        if (!isLoading()) {
            // Inside this branch isLoading() is false, so the call always turns the spinner off;
            // while a load is running the spinner is left alone.
            mRefreshLayout.setRefreshing(isLoading());
        }
        // The whole list is redrawn, matching onLoadSuccess replacing the whole list.
        mList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // The first load is requested in onCreate, before the views exist, with LoadType.New
        // rather than Refresh.
        onLoadStart(LoadType.New);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
        return inflater.inflate(R.layout.fragment_shop_visit_list, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle state) {
        super.onViewCreated(view, state);
        initList();
    }

    /**
     * 空白状态
     */
    @Override
    public void showEmpty(boolean show) {
        super.showEmpty(show);
        // After the base class handles the empty state, the icon and tip text are replaced with
        // this screen's own.
        ImageView ivPic = (ImageView) mEmptyContainer.findViewById(R.id.icon);
        ivPic.setImageResource(R.drawable.bg_shop_no_visit);
        TextView tvTips = (TextView) mEmptyContainer.findViewById(R.id.tips);
        tvTips.setText("额......人气有点差，多多发布内容吧");
    }

}
