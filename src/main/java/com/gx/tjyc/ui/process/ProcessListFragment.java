/*
 * Shows one of four process lists, chosen by a byte argument, with pull-to-refresh and paging.
 * newInstance stores that byte, and onCreate reads it into listType and starts the first load.
 * onViewCreated wires the refresh layout, scroll-driven load-more and an adapter that shares the
 * items list. onLoadStart picks the endpoint for listType and delivers results on the fragment's
 * handler to onLoadSuccess, or on failure to onLoadError after restoring any page a refresh
 * replaced. page, pageBeforeRefresh and totalPages are the paging state these steps share, and
 * onResume restarts from page 1 each time the fragment resumes.
 */
package com.gx.tjyc.ui.process;

import android.app.Activity;
import android.content.Intent;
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
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.base.view.recyclerView.LoadMoreScrollListener;
import com.gx.tjyc.base.view.recyclerView.decoration.SpaceItemDecoration;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseListFragment;
import com.gx.tjyc.ui.process.bean.ProcessModel;
import com.gx.tjyc.ui.process.travel.TravelDetailFragment;
import com.gx.tjyc.util.SwipeRefreshHelper;
import com.gx.tjyc.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ProcessListFragment extends BaseListFragment<ProcessApi.ProcessDataModel> {

    /**
     * Set only from the TITLE argument in onCreate. It selects the endpoint in onLoadStart and the
     * badges in the adapter, and it is passed to detail screens as PROCESS_TYPE.
     */
    private byte listType;
    /**
     * The same list instance the adapter renders. It is only changed in place with clear and
     * addAll and never reassigned, so the adapter keeps seeing it.
     */
    private List<ProcessModel> items = new ArrayList<>();

    /**
     * Next page to request. It starts at 1, a refresh resets it to 1, and each successful load
     * with data increments it.
     */
    private int page = 1;
    /**
     * The next page as it was before a pull-to-refresh reset it, so a failed refresh can put it back.
     */
    private int pageBeforeRefresh = 1;
    /**
     * Total page count from the last successful response, compared with page to tell whether more
     * pages remain.
     */
    private int totalPages = 1;

    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.list)
    RecyclerView mList;

    /**
     * The byte becomes listType in onCreate. For example, newInstance((byte) 3) gives the inform
     * list with no status badges.
     */
    public static ProcessListFragment newInstance(byte title) {
        ProcessListFragment fragment = new ProcessListFragment();
        Bundle bundle = new Bundle();
        bundle.putByte("TITLE", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void updateStateView() {
        // Everything here needs the bound views, so it runs from onViewCreated rather than
        // onCreate.
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Paging is reset only when no load is running, because onLoadStart ignores the
                // request then. Resetting page during a load would also change the base that the
                // running load's success increments.
                if (!isLoading()) {
                    pageBeforeRefresh = page;
                    page = 1;
                }
                onLoadStart(LoadType.Refresh);
            }
        });
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList.addOnScrollListener(new LoadMoreScrollListener(this));
        mList.addItemDecoration(new SpaceItemDecoration(new SpaceItemDecoration.SpacingProvider() {
            @Override
            public int getSpacing(int position, RecyclerView rv) {
                // Every position gets the same 12dp gap, converted to pixels for the current
                // screen density.
                return DensityUtil.dip2px(getContext(), 12.0F);
            }
        }));
        // The adapter receives the live items list, so changes made in onLoadSuccess appear once
        // updateView notifies it.
        mList.setAdapter(new ProcessListAdapter(this, items, listType, new ProcessListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ProcessModel model) {
                if (model != null) {
                    String processCode = model.getProcessCode();
                    Bundle bundle = new Bundle();
                    bundle.putByte("PROCESS_TYPE", listType);
                    bundle.putSerializable("PROCESS_MODEL", model);
                    // Routes by process code. The first two kinds open with request code 100 so
                    // onActivityResult can react to their outcome, while the last two open without
                    // a result.
                    switch (processCode) {
                        case "10001":
                            FragmentNavigator.startFragmentFromFragmentWithArgsForResult(ProcessListFragment.this,
                                    BusinessGoOutDetailFragment.class, bundle, 100);
                            break;
                        case "10002":
                            String leaveType = model.getLeaveType();
                            // Leave requests pick their detail screen by leave type, and every
                            // unlisted type goes to BingjiaDetailFragment.
                            switch (leaveType) {
                                case "15":
                                    FragmentNavigator.startFragmentFromFragmentWithArgsForResult(ProcessListFragment.this,
                                            NianjiaDetailFragment.class, bundle, 100);
                                    break;
                                case "02":
                                    FragmentNavigator.startFragmentFromFragmentWithArgsForResult(ProcessListFragment.this,
                                            HunjiaDetailFragment.class, bundle, 100);
                                    break;
                                default:
                                    FragmentNavigator.startFragmentFromFragmentWithArgsForResult(ProcessListFragment.this,
                                            BingjiaDetailFragment.class, bundle, 100);
                            }
                            break;
                        case "10003":
                            FragmentNavigator.startFragmentFromFragmentWithArgs(ProcessListFragment.this,
                                    AskForSignDetailFragment.class, bundle);
                            break;
                        case "10004":
                            FragmentNavigator.startFragmentFromFragmentWithArgs(ProcessListFragment.this,
                                    TravelDetailFragment.class, bundle);
                            break;
                    }
                }
            }
        }));
    }

    @Override
    protected void onLoadStart(final LoadType loadType) {
        Subscription subscription = null;
        // Calls that arrive while isLoading() is true are dropped, so a refresh or load-more
        // during a running request is ignored.
        if (!isLoading()) {
            super.onLoadStart(loadType);
            // The cases differ only in endpoint and arguments: 0 and 1 call getMyApproveList with
            // a final argument of 1 and 2, 2 calls getDoneList, and 3 calls getInformList. All of
            // them fetch the current page.
            switch (listType) {
                case 0:
                    subscription = ApiFactory.createProcessApi()
                            .getMyApproveList(page, null, null, 1)
                            .subscribeOn(Schedulers.io())
                            .retry(TimeoutRetryFunc.createRetryFunc())
                            .observeOn(HandlerScheduler
                                    .from(getHandler()))
                            .subscribe(new Action1<ProcessApi.ProcessDataModel>() {
                                @Override
                                public void call(final ProcessApi.ProcessDataModel model) {
                                    // Tags the response with how it was requested before
                                    // onLoadSuccess reads it.
                                    model.setLoadType(loadType);
                                    onLoadSuccess(model);
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    Logger.debug(throwable.getMessage());
                                    // A failed refresh restores the page saved before the reset,
                                    // so a later load-more continues where it left off. For
                                    // example, page 4 reset to 1 for a refresh goes back to 4.
                                    if (loadType == LoadType.Refresh) {
                                        page = pageBeforeRefresh;
                                    }
                                    onLoadError(throwable);
                                }
                            });
                    break;
                case 1:
                    subscription = ApiFactory.createProcessApi()
                            .getMyApproveList(page, null, null, 2)
                            .subscribeOn(Schedulers.io())
                            .retry(TimeoutRetryFunc.createRetryFunc())
                            .observeOn(HandlerScheduler
                                    .from(getHandler()))
                            .subscribe(new Action1<ProcessApi.ProcessDataModel>() {
                                @Override
                                public void call(final ProcessApi.ProcessDataModel model) {
                                    model.setLoadType(loadType);
                                    onLoadSuccess(model);
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    Logger.debug(throwable.getMessage());
                                    if (loadType == LoadType.Refresh) {
                                        page = pageBeforeRefresh;
                                    }
                                    onLoadError(throwable);
                                }
                            });
                    break;
                case 2:
                    subscription = ApiFactory.createProcessApi()
                            .getDoneList(page, null, null, 1)
                            .subscribeOn(Schedulers.io())
                            .retry(TimeoutRetryFunc.createRetryFunc())
                            .observeOn(HandlerScheduler
                                    .from(getHandler()))
                            .subscribe(new Action1<ProcessApi.ProcessDataModel>() {
                                @Override
                                public void call(final ProcessApi.ProcessDataModel model) {
                                    model.setLoadType(loadType);
                                    onLoadSuccess(model);
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    Logger.debug(throwable.getMessage());
                                    if (loadType == LoadType.Refresh) {
                                        page = pageBeforeRefresh;
                                    }
                                    onLoadError(throwable);
                                }
                            });
                    break;
                case 3:
                    subscription = ApiFactory.createProcessApi()
                            .getInformList(page, null, null)
                            .subscribeOn(Schedulers.io())
                            .retry(TimeoutRetryFunc.createRetryFunc())
                            .observeOn(HandlerScheduler
                                    .from(getHandler()))
                            .subscribe(new Action1<ProcessApi.ProcessDataModel>() {
                                @Override
                                public void call(final ProcessApi.ProcessDataModel model) {
                                    model.setLoadType(loadType);
                                    onLoadSuccess(model);
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    Logger.debug(throwable.getMessage());
                                    if (loadType == LoadType.Refresh) {
                                        page = pageBeforeRefresh;
                                    }
                                    onLoadError(throwable);
                                }
                            });
                    break;
            }
            addSubscription(subscription);
        }
    }

    @Override
    protected void onLoadSuccess(ProcessApi.ProcessDataModel model) {
        // Paging state changes only on a successful response with data. Otherwise the server
        // message is shown as a toast and the list stays as it was.
        if (model.isSuccess() && model.getData() != null) {
            if (model.getData() != null) {
                totalPages = model.getData().getPager().getTotalPage();
                // refreshing becomes false exactly when the page just loaded is the last one. For
                // example, page 2 of 3 sets it true and advances page to 3, while page 3 of 3 sets
                // it false.
                refreshing = page == totalPages ? false : true;
                page++;
                // A more-load appends the page. Any other load replaces the whole list, which is
                // how page 1 after a refresh drops old rows.
                if (model.isMore()) {
                    items.addAll(model.getData().getPager().getLl());
                } else {
                    items.clear();
                    items.addAll(model.getData().getPager().getLl());
                }
            }
        } else {
            ToastUtils.showMessage(model.getMessage());
        }
        // Reached on both branches, so the base handling runs even when the response reports
        // failure.
        super.onLoadSuccess(model);
    }

    @Override
    public boolean isPagingEnabled() {
        // Load-more paging is off while the swipe spinner shows, so a refresh and a next-page load
        // do not overlap.
        return !SwipeRefreshHelper.isRefreshing(mRefreshLayout);
    }

    @Override
    protected boolean hasContent() {
        // A null or empty list counts as no content.
        return items != null && items.size() > 0 ? true : false;
    }

    @Override
    protected String getName() {
        return null;
    }

    @Override
    protected void updateView() {
        super.updateView();
        // The spinner is cleared only after loading ends. While a load runs it stays as the
        // refresh set it.
        if (!isLoading()) {
            mRefreshLayout.setRefreshing(isLoading());
        }
        // Rebinds every row because onLoadSuccess may have appended rows or replaced the list.
        mList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from detail screens opened with request code 100 that carry data restart
        // ProcessActivity, on the tab named by PROCESS_TYPE.
        if (resultCode == Activity.RESULT_OK &&
                requestCode == 100 && data != null) {
            String processType = data.getStringExtra("PROCESS_TYPE");
            Intent intent = new Intent(getActivity(), ProcessActivity.class);
            intent.putExtra("TO_WHICH_TAB", processType);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            listType = arguments.getByte("TITLE");
        }
        // The first load starts before the content view is created.
        onLoadStart(LoadType.New);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_process_list, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 1 as a refresh and saves the current page, so a failed
        // reload restores it.
        pageBeforeRefresh = page;
        page = 1;
        onLoadStart(LoadType.Refresh);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateStateView();
    }
}
