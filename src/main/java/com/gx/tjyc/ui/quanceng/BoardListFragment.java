/*
 * Pages through boards from the QuanCeng API into a recycler view with pull-to-refresh and
 * load-more. onLoadStart sends one request at a time for nextPage with the current filter.
 * onLoadSuccess merges the page into the boards list, which the adapter holds by reference, and
 * advances nextPage. Pull-to-refresh resets to page 1 but keeps the old page, so a failed refresh
 * can restore it. The first load starts in onCreate, while the list itself is wired in
 * onViewCreated.
 */
package com.gx.tjyc.ui.quanceng;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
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
import com.gx.tjyc.base.view.recyclerView.stickyHeader.SnappingLinearLayoutManager;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseListFragment;
import com.gx.tjyc.ui.quanceng.bean.Board;
import com.gx.tjyc.util.SwipeRefreshHelper;
import com.gx.tjyc.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BoardListFragment extends BaseListFragment<QuanCengApi.BoardListModel> {
    @Bind(R.id.srl_refresh_layout)
    SwipeRefreshLayout mRslRefreshLayout;
    @Bind(R.id.rv_list)
    RecyclerView mRvList;

    private String filter;
    /**
     * The same list instance is handed to the adapter in setupList, so it is changed in place with
     * clear and addAll. resetState assigns it in onCreate, before setupList runs.
     */
    private List<Board> boards; //看板列表
    private BoardAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Starts at 1 and rises by one after each page with a nonzero page number. It goes back to 1
     * on pull-to-refresh, on filter confirm via setNextPage, and when a response reports count 0
     * or page 0.
     */
    private int nextPage; // 下一页页码
    /**
     * The next page as it was before a pull-to-refresh reset it, so a failed refresh can put it back.
     */
    private int nextPageBeforeRefresh = 1;
    /**
     * Page number reported by the last non-empty response, compared with nextPage to set
     * refreshing.
     */
    private int responsePage;   // 对照上一次的页数
    private Subscription subscription;

    public static BoardListFragment newInstance() {
        BoardListFragment fragment = new BoardListFragment();
        return fragment;
    }

    /**
     * Runs in onCreate before the first load, so the first request asks for page 1 with an empty
     * filter.
     */
    private void resetState() {
        nextPage = 1;
        filter = "";
        boards = new ArrayList<>();
    }

    private void setupList() {
        mRslRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mRslRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The page is saved and reset only when no load is in flight. Otherwise
                // onLoadStart returns early and nextPage is left as it was.
                if (!isLoading()) {
                    nextPageBeforeRefresh = nextPage;
                    nextPage = 1;
                }
                onLoadStart(LoadType.Refresh);
            }
        });

        mRvList.setHasFixedSize(true);
        layoutManager = new SnappingLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(layoutManager);
        mRvList.setItemAnimator(new DefaultItemAnimator());
        // isPagingEnabled below returns false while the swipe-refresh spinner is showing.
        mRvList.addOnScrollListener(new LoadMoreScrollListener(this));

        // The adapter shares the boards list, so changes made in onLoadSuccess appear after
        // notifyDataSetChanged. A tapped board opens BoardDetailFragment with its id and an origin
        // code.
        adapter = new BoardAdapter(this, new StringBuffer(), boards, new BoardAdapter.OnBoardClickListener() {
            @Override
            public void onBoardClick(Board board) {
                Bundle bundle = new Bundle();
                bundle.putString("KEY_BOARD_ID", board.getId());
                bundle.putInt("KEY_BOARD_ORIGIN", 4);
                FragmentNavigator.startFragmentWithArgs(getActivity(), BoardDetailFragment.class, bundle);
            }
        });

        mRvList.setAdapter(adapter);
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }


    @Override
    protected void onLoadStart(final LoadType loadType) {
        if (isLoading()) {
            return;
        }

        super.onLoadStart(loadType);

        subscription = ApiFactory.createQuanCengApi()
                .fetchBoardList("", nextPage, filter)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .retry(TimeoutRetryFunc.createRetryFunc())
                .subscribe(new Action1<QuanCengApi.BoardListModel>() {
                    @Override
                    public void call(QuanCengApi.BoardListModel boardListModel) {
                        boardListModel.setLoadType(loadType);
                        onLoadSuccess(boardListModel);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.error(throwable.getMessage());
                        // Only a Refresh reset nextPage, so only a Refresh restores it. For
                        // example, at nextPage 4 a pull-down saves 4 and requests page 1; if that
                        // fails, nextPage goes back to 4.
                        if (loadType == LoadType.Refresh) {
                            nextPage = nextPageBeforeRefresh;
                        }
                        onLoadError(throwable);
                    }
                });
        addSubscription(subscription);
    }

    @Override
    protected void onLoadSuccess(QuanCengApi.BoardListModel data) {
        if (data.isSuccess()) {
            if (data.getData() != null) {
                if (data.getData().getCount() == 0 || data.getData().getPage() == 0) {
                    nextPage = 1;
                    boards.clear();
                } else {
                    responsePage = data.getData().getPage();
                    refreshing = nextPage != responsePage;
                    nextPage++;
                    // A null or empty list on a nonzero page leaves boards untouched, although
                    // nextPage has already advanced.
                    if (data.getData().getList() != null && data.getData().getList().size() != 0) {
                        // isMore appends to the loaded boards; otherwise the page replaces them.
                        if (data.isMore()) {
                            boards.addAll(data.getData().getList());
                        } else {
                            boards.clear();
                            boards.addAll(data.getData().getList());
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }

        } else {
            ToastUtils.showMessage(data.getMessage());
        }

        // The base handler runs for every outcome, including non-success responses.
        super.onLoadSuccess(data);
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    @Override
    protected void onLoadError(Throwable e) {
        // Every failure shows the same network-error toast, whatever its cause, before the base
        // class handles it.
        ToastUtils.showNetworkError();
        super.onLoadError(e);
    }

    @Override
    protected boolean hasContent() {
        // Counts as content only when at least one board is loaded.
        return boards != null && boards.size() > 0;
    }

    @Override
    protected String getName() {
        return "看板列表";
    }

    @Override
    public void showEmpty(boolean show) {
        super.showEmpty(show);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resetState();
        // The first load starts here, before the view and adapter are created in onViewCreated.
        onLoadStart(LoadType.New);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater,
                                       ViewGroup container,
                                       Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_board_list, container, false);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean isPagingEnabled() {
        // Paging is allowed only while the swipe-refresh spinner is not showing.
        return !SwipeRefreshHelper.isRefreshing(mRslRefreshLayout);
    }

    @Override
    protected void updateView() {
        super.updateView();
        // The spinner is turned off only once no load is running; inside this branch isLoading()
        // is false, so this passes false.
        if (!isLoading()) {
            mRslRefreshLayout.setRefreshing(isLoading());
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupList();
    }

}
