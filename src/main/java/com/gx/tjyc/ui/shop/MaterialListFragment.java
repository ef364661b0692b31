/*
 * Shows a searchable, paged two-column grid of materials and opens a detail or opinion screen from
 * each card. onCreate starts the first page load. onViewCreated adds the toolbar header, then sets
 * up pull-to-refresh, the grid, scroll paging, the shared adapter and the search watcher. Every
 * load goes through onLoadStart, which fetches page mPage for mSearchKeyword on the io scheduler
 * and hands the result, on the fragment's handler, to onLoadSuccess or onLoadError. onLoadSuccess
 * advances mPage, sets the more-pages flag and appends to or replaces mMaterials, which the
 * adapter reads directly.
 */
package com.gx.tjyc.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.LoadType;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.bean.DataModel;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseListFragment;
import com.gx.tjyc.ui.webview.WebviewFragment;
import com.gx.tjyc.util.SwipeRefreshHelper;
import com.gx.tjyc.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 素材中心
 */
public class MaterialListFragment extends BaseListFragment<DataModel<ShopApi.MaterialList>> {
    @Bind(R.id.et_search_input)
    EditText mEtSearchInput;
    @Bind(R.id.iv_delete)
    ImageView mIvDelete;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.rv_list)
    RecyclerView mRvList;
    @Bind(R.id.layout_empty)
    View mEmpty;

    /**
     * Shared by reference with MaterialAdapter. It is filled and cleared in place and never
     * reassigned, so the adapter always sees the current data.
     */
    private List<ShopApi.Material> mMaterials = new ArrayList<>();
    /**
     * Next page to request, starting at 1; onLoadSuccess sets it to the server's current page plus
     * one.
     */
    private int mPage = 1;
    /**
     * Last page reported by the server, compared with mPage to decide whether more pages exist.
     */
    private int mTotalPage = 1;
    /**
     * The next page as it was before a pull-to-refresh reset it, so a failed refresh can put it back.
     */
    private int mPageBeforeRefresh = 1;

    /**
     * The latest request, kept so that a search edit can cancel it before starting a new one.
     */
    private Subscription mSubscription;

    /**
     * Keyword sent with every page request; it stays null until the search box is first edited.
     */
    private String mSearchKeyword;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop_material, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first load starts in onCreate, before any view exists, so onLoadSuccess and updateView
        // may run before the list is set up.
        onLoadStart(LoadType.New);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addHeader(getToolBar());
        updateStateView();
    }

    /**
     * Inflates the shared header into the toolbar, centred, titles it with getName, and shows a
     * back button that acts like the system back key.
     */
    private void addHeader(Toolbar toolbar) {
        View header = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) header.getLayoutParams();
        params.gravity = Gravity.CENTER;
        toolbar.addView(header, params);

        ((TextView)header.findViewById(R.id.title)).setText(getName());
        ImageView backBtn = ((ImageView)header.findViewById(R.id.back));
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    private void updateStateView() {
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Saves the current next-page number so the error handler can restore it if this
                // refresh fails, then asks for page 1. Example: after two pages mPage is 3; a
                // failed refresh puts it back to 3 instead of leaving 1.
                mPageBeforeRefresh = mPage;
                mPage = 1;
                onLoadStart(LoadType.Refresh);
            }
        });
        // Two vertical columns. setupScrollLoading reads only the first two last-visible
        // positions, so it depends on exactly two spans.
        mRvList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        setupScrollLoading();
        // The adapter shares mMaterials, so onLoadSuccess only needs to change the list and then
        // notify.
        mRvList.setAdapter(new MaterialAdapter(this, mMaterials, new MaterialAdapter.OnMaterialActionListener() {
            @Override
            public void onItemClick(ShopApi.Material material) {
                // Opens the article URL in a web view under a fixed title.
                Bundle bundle = new Bundle();
                bundle.putString("title", "资讯详情");
                bundle.putString("url", material.getArticle_url());
                FragmentNavigator.startFragmentFromFragmentWithArgs(MaterialListFragment.this, WebviewFragment.class, bundle);
            }

            @Override
            public void onQuoteClick(ShopApi.Material material) {
                Bundle bundle = new Bundle();
                // Opens the opinion screen for a result with request code 101, which
                // onActivityResult handles.
                bundle.putInt("type", 2);
                bundle.putString("title", material.getTitle());
                bundle.putString("image", material.getImgs());
                bundle.putString("article_id", material.getId());
                bundle.putString("article_url", material.getArticle_url());
                FragmentNavigator.startFragmentFromFragmentWithArgsForResult(MaterialListFragment.this,
                        AddOpinionFragment.class, bundle, 101);
            }
        }));

        mEtSearchInput.addTextChangedListener(mSearchWatcher);
    }

    private void setupScrollLoading() {
        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                // Passing null makes the manager allocate an array with one entry per span, two
                // here.
                int[] lastVisibleItems = ((StaggeredGridLayoutManager)manager).findLastVisibleItemPositions((int[])null);
                int visibleItemCount = manager.getChildCount();
                // The total includes the footer row. For example, 10 materials plus the footer
                // give 11, so loading starts once either column shows position 10.
                int totalItemCount = manager.getItemCount();

                // Loads the next page only when scrolling stops, some items are visible and more
                // pages exist. "refreshing" here is the more-pages flag that onLoadSuccess sets.
                if(isRefreshing() && visibleItemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if(lastVisibleItems[0] >= totalItemCount - 1 || lastVisibleItems[1] >= totalItemCount - 1) {
                        loadMore();
                        // Jumps to the last row, which is the footer while more pages exist.
                        mRvList.scrollToPosition(mRvList.getAdapter().getItemCount() - 1);
                    }
                }
            }
        });
    }

    @Override
    protected void onLoadStart(final LoadType loadType) {
        // While a load is running this call does nothing, so repeated triggers from scrolling,
        // refresh or search do not stack requests.
        if(!isLoading()) {
            super.onLoadStart(loadType);
            // Requests page mPage for mSearchKeyword on the io scheduler, retries as
            // TimeoutRetryFunc decides, and handles the result on the fragment's handler.
            mSubscription = ApiFactory.createShopApi().getArticleList(mSearchKeyword, mPage)
                    .subscribeOn(Schedulers.io())
                    .retry(TimeoutRetryFunc.createRetryFunc())
                    .observeOn(HandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<DataModel<ShopApi.MaterialList>>() {
                        @Override
                        public void call(DataModel<ShopApi.MaterialList> model) {
                            model.setLoadType(loadType);
                            onLoadSuccess(model);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Logger.debug(throwable.getMessage());
                            // Only a refresh moves mPage before loading, so only a refresh
                            // restores it; failed paging or search loads keep their page number.
                            if (loadType == LoadType.Refresh) {
                                mPage = mPageBeforeRefresh;
                            }
                            onLoadError(throwable);
                        }
                    });
            addSubscription(mSubscription);
        }
    }

    @Override
    protected void onLoadSuccess(DataModel<ShopApi.MaterialList> model) {
        ShopApi.MaterialList materialList = model.getData();
        if (materialList != null) {
            // The paging fields are read from the response even when isSuccess is false. Example:
            // current_page 1 of total_page 3 sets the more-pages flag to true and mPage then
            // becomes 2 below; at page 3 of 3 the flag turns false.
            mPage = materialList.getPage().getCurrent_page();
            mTotalPage = materialList.getPage().getTotal_page();
            //如果还没到最后一页
            refreshing = mPage < mTotalPage ? true : false;
        }

        if(model.isSuccess()) {
            if (materialList != null) {
                // Moves mPage past the page just received, so the next load requests the following
                // page.
                mPage++;
                // isMore chooses the update: the page is appended to mMaterials, or else the list
                // is cleared and refilled with this page alone.
                if(model.isMore()) {
                    mMaterials.addAll(materialList.getList());
                } else {
                    mMaterials.clear();
                    mMaterials.addAll(materialList.getList());
                }
            }
        } else {
            // On failure the server message is shown in a toast and the current list is kept.
            ToastUtils.showMessage(model.getMessage());
        }
        // Called after mMaterials is updated, so whatever the base class then refreshes sees the
        // new data.
        super.onLoadSuccess(model);
    }

    @Override
    public boolean isPagingEnabled() {
        return !SwipeRefreshHelper.isRefreshing(mRefreshLayout);
    }

    @Override
    protected boolean hasContent() {
        return mMaterials != null && mMaterials.size() > 0;
    }

    @Override
    protected String getName() {
        return "素材中心";
    }

    @Override
    protected void updateView() {
        super.updateView();
        // Stops the refresh spinner once no load is running, then has the adapter redraw from
        // mMaterials.
        if(!isLoading()) mRefreshLayout.setRefreshing(isLoading());
        mRvList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showContent() {
        super.showContent();
        showListView();
    }

    @Override
    public void showEmpty() {
        // The empty state shows the content frame first, then swaps the refresh layout for the
        // empty view.
        showContent();
        showEmptyView();
    }

    private void showEmptyView() {
        mEmpty.setVisibility(View.VISIBLE);
        mRefreshLayout.setVisibility(View.GONE);
    }

    private void showListView() {
        mEmpty.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 101, from the opinion screen: on success this screen also
        // reports RESULT_OK to its activity and closes.
        if(resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 101:
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().onBackPressed();
                    break;
                default:
                    break;
            }
        }
    }

    @OnClick(R.id.iv_delete)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                // Clearing the text fires mSearchWatcher, which hides this icon and reloads with
                // an empty keyword.
                mEtSearchInput.setText("");
                break;
            default:
                break;
        }
    }

    private TextWatcher mSearchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            final String searchStr = s.toString();
            if(StringUtils.isEmpty(searchStr)) {
                mIvDelete.setVisibility(View.GONE);
            } else {
                mIvDelete.setVisibility(View.VISIBLE);
            }
            mSearchKeyword = searchStr;
            // Cancels an in-flight request so its callbacks no longer run and a page for the old
            // keyword cannot land. Clearing the loading flag lets the onLoadStart call below go
            // through.
            if(mSubscription != null && !mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
                loading = false;
            }
            // Every edit restarts from page 1 as a New load.
            mPage = 1;
            onLoadStart(LoadType.New);
        }
    };
}
