/*
 * Shows a paged customer list filtered by tags and areas, with pull-to-refresh. onLoadStart joins
 * the selected tags and areas into comma-separated strings and requests the current page.
 * onLoadSuccess then advances page, sets refreshing when a full page of 10 arrived, and appends to
 * or replaces customers. setFilter, the swipe listener and bus event code 103 all restart from
 * page 1, saving the old page in pageBeforeRefresh so a failed refresh can restore it.
 * loadSubscription is kept so setFilter can cancel a running request.
 */
package com.gx.tjyc.ui.quanceng;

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
import com.gx.tjyc.base.view.recyclerView.LoadMoreScrollListener;
import com.gx.tjyc.base.view.recyclerView.decoration.DividerItemDecoration;
import com.gx.tjyc.event.TaggedValue;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseListFragment;
import com.gx.tjyc.ui.quanceng.bean.Customer;
import com.gx.tjyc.util.SwipeRefreshHelper;
import com.gx.tjyc.util.ToastUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class QuanClientFragment extends BaseListFragment<QuanCengApi.CustomerListModel> {

    @Bind(R.id.rv_recyclerView)
    RecyclerView mRvRecyclerView;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Comma-joined filters sent with each request, rebuilt from selectedTags and selectedAreas at
     * every load.
     */
    private String tagParam = "";
    private String areaParam = "";
    /**
     * Null until setFilter is called; null or empty means no filter and is sent as an empty
     * string.
     */
    private List<String> selectedTags = null;
    private List<String> selectedAreas = null;
    /**
     * The same list is given to QuanZiAdapter and mutated in place by onLoadSuccess.
     */
    private List<Customer> customers = new ArrayList<>();
    private int page = 1;
    /**
     * The next page as it was before a pull-to-refresh reset it, so a failed refresh can put it back.
     */
    private int pageBeforeRefresh = 1;

    private Subscription loadSubscription;

    public QuanClientFragment() {
    }

    public static QuanClientFragment newInstance() {
        return new QuanClientFragment();
    }

    private void initViews() {
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // page is reset only when idle, because onLoadStart ignores a call made while
                // loading, and the running load still needs its page.
                if (!isLoading()) {
                    pageBeforeRefresh = page;
                    page = 1;
                }
                onLoadStart(LoadType.Refresh);
            }
        });
        mRvRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity().getResources()
                .getDrawable(R.drawable.divider)));
        mRvRecyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
        mRvRecyclerView.setAdapter(new QuanZiAdapter(this, customers));
    }

    @Override
    protected void onLoadStart(final LoadType loadType) {
        if (!isLoading()) {
            super.onLoadStart(loadType);

            // Both params are cleared first so earlier filters never carry over; e.g. tags "a" and
            // "b" give "a,b" once the trailing comma is cut, and no tags give "".
            tagParam = "";
            areaParam = "";

            if (selectedTags != null && selectedTags.size() > 0) {
                for (String tag : selectedTags) {
                    tagParam += tag + ",";
                }
                tagParam = tagParam.substring(0, tagParam.length() - 1);
            }

            if (selectedAreas != null && selectedAreas.size() > 0) {
                for (String area : selectedAreas) {
                    areaParam += area + ",";
                }
                areaParam = areaParam.substring(0, areaParam.length() - 1);
            }

            // The subscription is both kept in loadSubscription and registered through
            // addSubscription.
            addSubscription(loadSubscription = ApiFactory.createQuanCengApi()
                    .fetchCustomerList(tagParam, areaParam, page)
                    .subscribeOn(Schedulers.io())
                    .retry(TimeoutRetryFunc.createRetryFunc())
                    .observeOn(HandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<QuanCengApi.CustomerListModel>() {
                                   @Override
                                   public void call(QuanCengApi.CustomerListModel model) {
                                       model.setLoadType(loadType);
                                       onLoadSuccess(model);
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    Logger.debug(throwable.getMessage());
                                    // A failed refresh restores the page saved before the reset.
                                    if (loadType == LoadType.Refresh) {
                                        page = pageBeforeRefresh;
                                    }
                                    onLoadError(throwable);
                                }
                            }));
        }
    }

    @Override
    protected void onLoadSuccess(QuanCengApi.CustomerListModel model) {
        // 更新当前页面的数量
        refreshing = model.getData() != null && model.getData().size() == 10;
        // refreshing is true only for a full page of 10, e.g. 10 rows gives true and 7 gives
        // false; it is set before the success check, so a response with null data sets it false.
        if (model.isSuccess()) {
            if (model.getData() != null) {
                // Any non-null list, even an empty one, advances page; an empty list on a load
                // with isMore false clears customers.
                page++;
                // isMore true appends the page; otherwise the new page replaces all customers.
                if (model.isMore()) {
                    customers.addAll(model.getData());
                } else {
                    customers.clear();
                    customers.addAll(model.getData());
                }
            }
        } else {
            // On failure only the server message is shown, and page is unchanged.
            ToastUtils.showMessage(model.getMessage());
        }
        super.onLoadSuccess(model);
    }

    @Override
    protected void onLoadError(Throwable e) {
        ToastUtils.showNetworkError();
        super.onLoadError(e);
    }

    /**
     * A new filter restarts from page 1 with a refresh load. A load still running is cancelled
     * first, so its page can't follow the new filter's first page.
     */
    public void setFilter(List<String> tags, List<String> areas) {
        this.selectedTags = tags;
        this.selectedAreas = areas;
        // stopLoading follows the unsubscribe so the load below is not skipped by onLoadStart's
        // isLoading check.
        if (isLoading()) {
            loadSubscription.unsubscribe();
            stopLoading();
        }
        pageBeforeRefresh = page;
        page = 1;
        onLoadStart(LoadType.Refresh);
    }

    @Override
    public boolean isPagingEnabled() {
        // Paging is reported off while the refresh spinner is showing.
        return !SwipeRefreshHelper.isRefreshing(mRefreshLayout);
    }

    @Override
    protected boolean hasContent() {
        return customers.size() > 0;
    }

    @Override
    protected String getName() {
        return "";
    }

    @Override
    protected void updateView() {
        super.updateView();
        // isLoading() is false here, so this always hides the spinner.
        if (!isLoading()) {
            mRefreshLayout.setRefreshing(isLoading());
        }
        // The adapter is not kept in a field, so it is fetched from the RecyclerView.
        mRvRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first load runs before any view exists and with no filters set, so both params are
        // empty.
        onLoadStart(LoadType.New);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quanzi_client, container, false);
        return view;
    }

    @Subscribe
    @Override
    public void onNotify(TaggedValue taggedValue) {
        // Code 103 reloads from page 1 like a refresh; other codes are ignored.
        switch (taggedValue.getCode()) {
            case 103:
                pageBeforeRefresh = page;
                page = 1;
                onLoadStart(LoadType.Refresh);
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void showEmpty(boolean show) {
        super.showEmpty(show);
    }
}
