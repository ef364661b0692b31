/*
 * Shows a paged list of the activities a customer has signed up for. onLoadStart requests the
 * current page in the background and delivers the result on the fragment's handler. onLoadSuccess
 * then appends to or replaces the list it shares with ActivityAdapter, advances page, and lets the
 * base class update the view. Pull-to-refresh resets page to 1 and puts it back if the request
 * fails. isPagingEnabled reports false while the refresh spinner shows.
 */
package com.gx.tjyc.ui.client;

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
import com.gx.tjyc.util2.CryptoUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils2;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseListFragment;
import com.gx.tjyc.ui.client.bean.ActivityData;
import com.gx.tjyc.util.SwipeRefreshHelper;
import com.gx.tjyc.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ActivityListFragment extends BaseListFragment<ClientApi.ActivityModel> {

    @Bind(R.id.rv_activityList)
    RecyclerView mRvActivityList;
    @Bind(R.id.srl_refresh_layout)
    SwipeRefreshLayout mSrlRefreshLayout;

    /**
     * The same list instance is shared with ActivityAdapter, so onLoadSuccess must change it in
     * place and never reassign it.
     */
    private List<ActivityData.ActvityInfo> activities = new ArrayList();
    /**
     * This is the next page to request, counted from 1. It changes only on success, on a refresh
     * reset, or when a failed refresh restores it.
     */
    private int page = 1;
    /**
     * The next page as it was before a pull-to-refresh reset it, so a failed refresh can put it back.
     */
    private int pageBeforeRefresh = 1;
    private int totalPages = 1;
    /**
     * Read from the "CUSTOMER_ID" argument; when it is blank, no load is started in onCreate.
     */
    private String customerId;

    /**
     * Adds a centred header to the toolbar, with the fragment name as the title and a visible back
     * icon that triggers the activity's back press.
     */
    private void addHeader(android.support.v7.widget.Toolbar toolbar) {
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) contentView.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        toolbar.addView(contentView, layoutParams);

        TextView textView = (TextView) contentView.findViewById(R.id.title);
        textView.setText(getName());

        ImageView imageView = (ImageView) contentView.findViewById(R.id.back);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Wires pull-to-refresh, the vertical layout, paging on scroll and the adapter. The adapter
     * gets the same activities list that onLoadSuccess edits.
     */
    private void updateStateView() {
        mSrlRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mSrlRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets to the first page before the refresh, so onLoadSuccess replaces the list
                // instead of adding to it.
                if (!isLoading()) {
                    // This is skipped while a load runs, because onLoadStart then returns early
                    // and page has to match the request already in flight.
                    pageBeforeRefresh = page;
                    page = 1;
                }
                onLoadStart(LoadType.Refresh);
            }
        });
        mRvActivityList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvActivityList.addOnScrollListener(new LoadMoreScrollListener(this));
        mRvActivityList.setAdapter(new ActivityAdapter(this, activities, customerId));
    }


    @Override
    protected void onLoadStart(final LoadType loadType) {
        // Only one request runs at a time; the initial load, refresh and paging all pass through
        // this guard.
        if (isLoading()) {
            return;
        }
        super.onLoadStart(loadType);
        // The request parameter is CryptoUtil.md5 of the fixed prefix followed by customerId, and
        // it is sent together with page.
        String param = "SALT_PLACEHOLDER";
        param = CryptoUtil.md5(param + customerId);
        // The call runs on the io scheduler and is retried by TimeoutRetryFunc. Results come back
        // on the fragment's handler, so the callbacks can touch the views. addSubscription hands
        // the subscription to the base class.
        addSubscription(ApiFactory.createSecondaryClientApi().getSignupActivities(param, page)
                .subscribeOn(Schedulers.io())
                .retry(TimeoutRetryFunc.createRetryFunc())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<ClientApi.ActivityModel>() {
                    @Override
                    public void call(ClientApi.ActivityModel model) {
                        model.setLoadType(loadType);
                        onLoadSuccess(model);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.error(throwable.getMessage());
                        if (loadType == LoadType.Refresh) {
                            // Only a failed refresh restores the saved page. A failed first or
                            // paging load leaves page unchanged, because page only advances on
                            // success.
                            page = pageBeforeRefresh;
                        }
                        onLoadError(throwable);
                    }
                }));
    }

    @Override
    protected void onLoadSuccess(ClientApi.ActivityModel model) {
        // On a failed result or missing data, the server message is shown and the list and page
        // stay as they were. The base success handling still runs.
        if (!model.isSuccess() || model.getData() == null) {
            ToastUtils.showMessage(model.getMessage());
        } else {
            if (model.getData() != null) {
                // Example: with 3 total pages, loading page 1 sets refreshing true and page to 2;
                // loading page 3 sets refreshing false and page to 4.
                totalPages = model.getData().getPager().getTotalPage();
                refreshing = page != totalPages;
                ++page;

                // Both branches change the shared list in place, so the adapter's reference stays
                // valid.
                if (model.isMore()) {
                    activities.addAll(model.getData().getPager().getLl());
                } else {
                    activities.clear();
                    activities.addAll(model.getData().getPager().getLl());
                }
            }
        }
        super.onLoadSuccess(model);
    }

    @Override
    protected void onLoadError(Throwable throwable) {
        ToastUtils.showNetworkError();
        super.onLoadError(throwable);
    }

    @Override
    public boolean isPagingEnabled() {
        // 下拉刷新进行中时不加载更多
        return !SwipeRefreshHelper.isRefreshing(mSrlRefreshLayout);
    }

    @Override
    protected boolean hasContent() {
        return activities != null && activities.size() > 0;
    }

    @Override
    protected String getName() {
        return "活动信息";
    }

    @Override
    protected void updateView() {
        super.updateView();

        // The spinner is cleared only once no load is running. The whole adapter is then redrawn,
        // including the footer whose presence depends on hasMore().
        if (!isLoading()) {
            mSrlRefreshLayout.setRefreshing(isLoading());
        }
        mRvActivityList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The first load starts here, before the views exist. With a missing or blank customer id
        // nothing is requested and the list stays empty.
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            customerId = args.getString("CUSTOMER_ID");
        }
        if (!StringUtils2.isBlank(customerId)) {
            onLoadStart(LoadType.New);
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_activities, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // addHeader and updateStateView run after the base setup, using its toolbar and the bound
        // list and refresh views.
        super.onViewCreated(view, savedInstanceState);
        addHeader(getToolBar());
        updateStateView();
    }

    @Override
    public void showEmpty(boolean empty) {
        super.showEmpty(empty);
        // After the base class shows or hides the placeholder, its icon and the "暂无活动" text are
        // replaced, looked up again on each call.
        ImageView ivEmpty = (ImageView) mEmptyContainer.findViewById(R.id.icon);
        ivEmpty.setImageResource(R.drawable.ic_articles_empty);
        TextView tv = (TextView) mEmptyContainer.findViewById(R.id.tips);
        tv.setText("暂无活动");
    }
}
