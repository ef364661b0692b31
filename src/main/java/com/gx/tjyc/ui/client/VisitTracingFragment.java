/*
 * Pages through one customer's visit records, with pull-to-refresh and load-more. onCreate starts
 * the first load when a customer id is present. onLoadStart requests page pageIndex, and
 * onLoadSuccess advances the page and appends to or replaces the shared visits list that the
 * adapter shows. Tapping a record or the add action opens VisitRecordFragment with request code
 * 100; returning from it resets to page 1 and reloads.
 */
package com.gx.tjyc.ui.client;

import android.content.Intent;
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
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.base.view.recyclerView.LoadMoreScrollListener;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseListFragment;
import com.gx.tjyc.ui.client.bean.VisitData;
import com.gx.tjyc.util2.CryptoUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils2;
import com.gx.tjyc.util.SwipeRefreshHelper;
import com.gx.tjyc.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 客户-回访记录
 */
public class VisitTracingFragment extends BaseListFragment<ClientApi.VisitModel> {
    @Bind(R.id.vertical_line)
    View mVerticalLine;
    @Bind(R.id.rv_activityList)
    RecyclerView mRvActivityList;
    @Bind(R.id.srl_refresh_layout)
    SwipeRefreshLayout mSrlRefreshLayout;

    /**
     * Shared with VisitAdapter. It is changed only in onLoadSuccess, and updateView tells the
     * adapter to redraw.
     */
    private List<VisitData.VisitInfo> visits = new ArrayList<>();
    private String customerId;
    /**
     * Next page to request, starting at 1. It grows by one per successful response with data and
     * returns to 1 on refresh or after the editor closes.
     */
    private int pageIndex = 1;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_visit_tracing, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(getToolBar());
        updateStateView();
    }

    /**
     * 设置Toolbar
     */
    private void setupToolbar(Toolbar toolBar) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolBar, false);
        Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) view.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        toolBar.addView(view, layoutParams);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(getName());
        ImageView back = (ImageView) view.findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        TextView tvMenu = (TextView) view.findViewById(R.id.tv_menu);
        tvMenu.setVisibility(View.VISIBLE);
        tvMenu.setText("增加");
        tvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVisitEditor(null);
            }
        });
    }

    /**
     * A null record opens the editor in add mode. The customer id is always passed, and request
     * code 100 must match the check in onActivityResult.
     */
    private void openVisitEditor(VisitData.VisitInfo visitInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("CUSTOMER_ID", customerId);
        if (visitInfo != null) {
            bundle.putSerializable("VISIT_INFO", visitInfo);
        }
        FragmentNavigator.startFragmentFromFragmentWithArgsForResult(
                this, VisitRecordFragment.class, bundle, 100);
    }

    private void updateStateView() {
        // The listener set below resets paging only when no load is running, because onLoadStart
        // would drop that refresh anyway.
        mSrlRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mSrlRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The page is reset before loading so the refresh asks for the first page again;
                // a refresh that a running load drops leaves it alone.
                if (!isLoading()) {
                    pageIndex = 1;
                }
                onLoadStart(LoadType.Refresh);
            }
        });
        mRvActivityList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The scroll listener gets this fragment as its paging host.
        mRvActivityList.addOnScrollListener(new LoadMoreScrollListener(this));
        mRvActivityList.setAdapter(
                new VisitAdapter(this, visits, new VisitAdapter.OnVisitClickListener() {
                    @Override
                    public void onItemClick(VisitData.VisitInfo view) {
                        openVisitEditor(view);
                    }
                }));
    }

    @Override
    protected void onLoadStart(final LoadType loadType) {
        // Drops a request while another is in flight, so two loads can never use the same
        // pageIndex.
        if (isLoading()) {
            return;
        }
        super.onLoadStart(loadType);
        // The customer id is hashed with the same prefix as in VisitRecordFragment before it is
        // sent.
        addSubscription(ApiFactory.createSecondaryClientApi()
                .getVisits(CryptoUtil.md5("SALT_PLACEHOLDER" + customerId), pageIndex)
                .subscribeOn(Schedulers.io())
                .retry(TimeoutRetryFunc.createRetryFunc())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<ClientApi.VisitModel>() {
                    @Override
                    public void call(ClientApi.VisitModel model) {
                        // Stamps the response with the load type that asked for it before handing
                        // it on.
                        model.setLoadType(loadType);
                        onLoadSuccess(model);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.error(throwable.getMessage());
                        onLoadError(throwable);
                    }
                }));
    }

    @Override
    protected void onLoadSuccess(ClientApi.VisitModel model) {
        // Only a successful response with data advances pageIndex. When isMore() is true the page
        // is appended; otherwise the list is replaced, e.g. a first-page refresh leaves only that
        // page and pageIndex becomes 2.
        if (model.isSuccess() && model.getData() != null) {
            if (model.getData() != null) {
                pageIndex++;
                if (model.isMore()) {
                    visits.addAll(model.getData().getLl());
                } else {
                    visits.clear();
                    visits.addAll(model.getData().getLl());
                }
            }

        } else {
            // On failure the server message is shown, and the base class still receives the model
            // so its loading state ends.
            ToastUtils.showMessage(model.getMessage());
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
        // Load-more is disabled while the pull-to-refresh spinner is showing.
        return !SwipeRefreshHelper.isRefreshing(mSrlRefreshLayout);
    }

    @Override
    protected boolean hasContent() {
        // The base class uses this to decide between the list and the empty state.
        return visits != null && visits.size() > 0;
    }

    @Override
    protected String getName() {
        return "回访记录";
    }

    @Override
    protected void updateView() {
        super.updateView();
        // Inside this branch isLoading() is false, so the spinner is always turned off, and only
        // once loading has finished.
        if (!isLoading()) {
            mSrlRefreshLayout.setRefreshing(isLoading());
        }
        // Redraws the whole list, because onLoadSuccess may have cleared it as well as appended.
        mRvActivityList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showEmpty(boolean emptyOrError) {
        super.showEmpty(emptyOrError);
        ImageView ivIcon = (ImageView) mEmptyContainer.findViewById(R.id.icon);
        ivIcon.setImageResource(R.drawable.ic_articles_empty);
        TextView tvTips = (TextView) mEmptyContainer.findViewById(R.id.tips);
        tvTips.setText("暂无回访记录");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page 1 whenever the editor returns, whatever the result code, so a delete
        // (which sets no result) is picked up too.
        if (requestCode == 100) {
            pageIndex = 1;
            onLoadStart(LoadType.Refresh);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            customerId = bundle.getString("CUSTOMER_ID");
        }
        if (!StringUtils2.isBlank(customerId)) {
            onLoadStart(LoadType.New);
        }
    }
}
