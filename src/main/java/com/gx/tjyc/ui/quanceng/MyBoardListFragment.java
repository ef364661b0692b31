/*
 * Loads one of four personal board lists page by page and shows it in a swipe-to-refresh
 * RecyclerView. The list type comes from the arguments set by newInstance and picks which
 * QuanCengApi endpoint onLoadStart calls with the current page. Results are delivered on the
 * fragment's handler and reach onLoadSuccess. That method advances page, sets the base class's
 * refreshing flag from the page count, and appends to or replaces boards before notifying the
 * adapter. The first load starts in onCreate, before the views exist; pull-to-refresh starts later
 * loads, and a failed refresh restores the page it had reset.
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

/**
 * 我的帖子列表Fragment
 */
public class MyBoardListFragment extends BaseListFragment<QuanCengApi.MyBoardListModel> {

    /**
     * Arguments key holding the list type chosen in newInstance.
     */
    protected static final String KEY_TYPE = "KEY_TYPE";
    /**
     * 我的发布列表
     */
    public static final int PUBLISH = 0x0;
    /**
     * 我的申请列表
     */
    public static final int APPLY = 0x2;
    /**
     * 我的合作列表
     */
    public static final int COOPERATION = 0x1;
    /**
     * 我的收藏列表
     */
    public static final int COLLECTION = 0x3;

    @Bind(R.id.srl_refresh_layout)
    SwipeRefreshLayout mRslRefreshLayout;
    @Bind(R.id.rv_list)
    RecyclerView mRvList;

    /**
     * Next page to request, counted from 1; set to 1 by initData, by refresh and by an empty
     * result, and incremented after each successful response with a non-zero total and page count.
     */
    private int page; //页数
    /**
     * The next page as it was before a pull-to-refresh reset it, so a failed refresh can put it back.
     */
    private int pageBeforeRefresh = 1;
    /**
     * Created in initData, then passed to BoardAdapter and changed in place by onLoadSuccess, with
     * the adapter notified after each change.
     */
    private List<Board> boards;
    private int total;
    private BoardAdapter boardAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Read from the arguments with a default of 4, which matches none of the type constants, so
     * onLoadStart's switch then issues no request.
     */
    private int listType;
    /**
     * Subscription of the latest request, handed to addSubscription after the switch.
     */
    private Subscription subscription;

    public MyBoardListFragment() {
    }

    /**
     * Keeping the type in the arguments rather than in a field preserves it when the system
     * recreates the fragment.
     */
    public static MyBoardListFragment newInstance(int type) {

        Bundle args = new Bundle();
        MyBoardListFragment fragment = new MyBoardListFragment();
        args.putInt(KEY_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run before the first onLoadStart, which reads page and listType.
     */
    private void initData() {
        page = 1;
        boards = new ArrayList<>();
        listType = getArguments().getInt(KEY_TYPE, 4);
    }

    @Override
    public void showEmpty(boolean show) {
        super.showEmpty(show);
    }

    private void initViews() {
        mRslRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mRslRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // page is reset only when no load is running; if one is, onLoadStart ignores this
                // call, and leaving page intact lets the running load advance it normally.
                if (!isLoading()) {
                    pageBeforeRefresh = page;
                    page = 1;
                }
                onLoadStart(LoadType.Refresh);
            }
        });

        mRvList.setHasFixedSize(true);
        layoutManager = new SnappingLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(layoutManager);
        mRvList.setItemAnimator(new DefaultItemAnimator());
        mRvList.addOnScrollListener(new LoadMoreScrollListener(this));
        boardAdapter = new BoardAdapter(this, new StringBuffer(), boards, new BoardAdapter.OnBoardClickListener() {
            @Override
            public void onBoardClick(Board board) {
                // The detail screen receives the board id and the list type it was opened from.
                Bundle args = new Bundle();
                args.putString("KEY_BOARD_ID", board.getId());
                args.putInt("KEY_BOARD_ORIGIN", listType);
                FragmentNavigator.startFragmentWithArgs(getActivity(), BoardDetailFragment.class, args);
            }
        });
        mRvList.setAdapter(boardAdapter);
    }

    @Override
    protected void onLoadStart(final LoadType loadType) {
        // Only one request runs at a time; a call made while loading does nothing.
        if (!isLoading()) {
            super.onLoadStart(loadType);
            switch (listType) {
                case PUBLISH: {

                    // All four branches differ only in the endpoint: fetch on an IO thread,
                    // deliver on the fragment's handler, retry through TimeoutRetryFunc, and tag
                    // the model with loadType before onLoadSuccess.
                    subscription = ApiFactory.createQuanCengApi()
                            .fetchMyPublishedList(page)
                            .subscribeOn(Schedulers.io())
                            .observeOn(HandlerScheduler.from(getHandler()))
                            .retry(TimeoutRetryFunc.createRetryFunc())
                            .subscribe(new Action1<QuanCengApi.MyBoardListModel>() {
                                                   @Override
                                                   public void call(QuanCengApi.MyBoardListModel model) {
                                                       model.setLoadType(loadType);
                                                       onLoadSuccess(model);
                                                   }
                                               },
                                    new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            Logger.debug(throwable.getMessage());
                                            // A failed refresh puts page back to its value before
                                            // the reset; e.g. page 3, refresh sets 1, and the
                                            // failure restores 3, so the next page request still
                                            // asks for page 3.
                                            if (loadType == LoadType.Refresh) {
                                                page = pageBeforeRefresh;
                                            }
                                            onLoadError(throwable);
                                        }
                                    });

                }
                break;

                case APPLY: {
                    subscription = ApiFactory.createQuanCengApi()
                            .fetchMyApplyList(page)
                            .subscribeOn(Schedulers.io())
                            .observeOn(HandlerScheduler.from(getHandler()))
                            .retry(TimeoutRetryFunc.createRetryFunc())
                            .subscribe(new Action1<QuanCengApi.MyBoardListModel>() {
                                           @Override
                                           public void call(QuanCengApi.MyBoardListModel model) {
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
                                    });

                }
                break;

                case COOPERATION: {

                    subscription = ApiFactory.createQuanCengApi()
                            .fetchMyCooperationList(page)
                            .subscribeOn(Schedulers.io())
                            .observeOn(HandlerScheduler.from(getHandler()))
                            .retry(TimeoutRetryFunc.createRetryFunc())
                            .subscribe(new Action1<QuanCengApi.MyBoardListModel>() {
                                           @Override
                                           public void call(QuanCengApi.MyBoardListModel model) {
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
                                    });
                }
                break;

                case COLLECTION: {

                    subscription = ApiFactory.createQuanCengApi()
                            .fetchMyCollectionList(page)
                            .subscribeOn(Schedulers.io())
                            .observeOn(HandlerScheduler.from(getHandler()))
                            .retry(TimeoutRetryFunc.createRetryFunc())
                            .subscribe(new Action1<QuanCengApi.MyBoardListModel>() {
                                           @Override
                                           public void call(QuanCengApi.MyBoardListModel model) {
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
                                    });
                }
                break;
            }
            addSubscription(subscription);
        }
    }

    @Override
    protected void onLoadSuccess(QuanCengApi.MyBoardListModel model) {
        // A response with isSuccess false only shows its message; page and boards stay as they
        // were, so the same page is requested next time.
        if (model.isSuccess()) {
            if (model.getData() != null) {
                // 更新当前页面的数量
                if (model.getData().getTotal() == 0 || model.getData().getPages() == 0) {
                    // A zero total or zero page count means the list is empty: paging restarts at
                    // 1 and any shown boards are cleared.
                    page = 1;
                    boards.clear();
                } else {
                    total = model.getData().getTotal();
                    // More pages remain until the current page reaches the page count. For
                    // example, 3 pages on page 1 gives true.
                    refreshing = page != model.getData().getPages();
                    // Advanced before the list check, so a page with a null or empty list still
                    // moves paging on while leaving boards unchanged.
                    page++;
                    if (model.getData().getList() != null && model.getData().getList().size() != 0) {
                        // When isMore is true the page is appended; otherwise it replaces boards
                        // entirely.
                        if (model.isMore()) {
                            boards.addAll(model.getData().getList());
                        } else {
                            boards.clear();
                            boards.addAll(model.getData().getList());
                        }
                    }
                }
                boardAdapter.notifyDataSetChanged();
            }
        } else {
            ToastUtils.showMessage(model.getMessage());
        }
        // super.onLoadSuccess runs last, after page and boards are updated, and also on the
        // failure branch.
        super.onLoadSuccess(model);
    }


    @Override
    protected void onLoadError(Throwable e) {
        // Every load error shows the generic network message before the base class handles the
        // error.
        ToastUtils.showNetworkError();
        super.onLoadError(e);
    }

    @Override
    public boolean isPagingEnabled() {
        // Paging is reported off while the pull-to-refresh spinner is showing.
        return !SwipeRefreshHelper.isRefreshing(mRslRefreshLayout);
    }

    @Override
    protected boolean hasContent() {
        // The null check covers calls made before initData has created the list.
        return boards != null && boards.size() > 0;
    }

    @Override
    protected String getName() {
        return "";
    }

    @Override
    protected void updateView() {
        super.updateView();
        // Inside this branch isLoading() is false, so this stops the refresh spinner once loading
        // ends.
        if (!isLoading()) {
            mRslRefreshLayout.setRefreshing(isLoading());
        }
        boardAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before the first load because onLoadStart reads page and listType; the
        // request starts before any view exists.
        initData();
        onLoadStart(LoadType.New);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_board_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter and listeners are attached here, after the first load was already started in
        // onCreate.
        initViews();
    }
}
