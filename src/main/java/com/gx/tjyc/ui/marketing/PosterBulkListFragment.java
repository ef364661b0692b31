/*
 * Shows posters in a two-column staggered grid, loaded ten per page from the marketing API. The
 * list grows when the user scrolls to the end, and it is rebuilt on pull-to-refresh or on event
 * code 109. onLoadStart runs the request on an IO thread with a timeout retry and delivers the
 * result to onLoadSuccess on the fragment's handler; on error it restores the page after a failed
 * refresh and calls onLoadError. onLoadSuccess updates page, totalPages and the inherited
 * refreshing flag, then edits the posters list that was handed to the adapter. The first load
 * starts in onCreate, before onViewCreated builds the views in initViews.
 */
package com.gx.tjyc.ui.marketing;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.LoadType;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.base.view.recyclerView.GridSpacingDecoration;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.event.TaggedValue;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseListFragment;
import com.gx.tjyc.ui.marketing.bean.Poster;
import com.gx.tjyc.util.SwipeRefreshHelper;
import com.gx.tjyc.util.ToastUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Paged, two-column poster list. page always holds the next page to request: onLoadSuccess stores
 * the server's current page and then adds one after a successful load.
 */
public class PosterBulkListFragment extends BaseListFragment<MarketingApi.PosterListModel> {


  public static PosterBulkListFragment newInstance() {
    return new PosterBulkListFragment();
  }

  @Bind(R.id.rv_list)
  RecyclerView mRvList;

  @Bind(R.id.refresh_layout)
  SwipeRefreshLayout mRefreshLayout;

  private List<Poster> posters = new ArrayList<>();

  private PosterBulkAdapter adapter;

  /**
   * Each refresh, by swipe or by event 109, sets this back to 1, and onLoadSuccess sets it from
   * the server's reply.
   */
  private int page = 1;
  /**
   * The next page as it was before a pull-to-refresh reset it, so a failed refresh can put it back.
   */
  private int pageBeforeRefresh = 1;
  /**
   * The total page count reported by the server; onLoadSuccess compares it with the current page
   * to set refreshing.
   */
  private int totalPages = 1;


  private void initViews() {
    mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
    mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // Reset to the first page before loading; onLoadSuccess then replaces the list rather than
        // appending to it.
        pageBeforeRefresh = page;
        page = 1;
        onLoadStart(LoadType.Refresh);
      }
    });

    // Two spans; the scroll listener reads exactly two entries from findLastVisibleItemPositions,
    // so the span count must stay at least two.
    mRvList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
    // The spacing is 16dp converted to pixels, laid across the same two columns.
    mRvList.addItemDecoration(new GridSpacingDecoration(2, DensityUtil.dip2px(getContext(), 16.0F), true));
    setupScrollListener();
    // The adapter gets the current list object; setPosters later reassigns only this fragment's
    // field.
    adapter = new PosterBulkAdapter(this, posters);
    mRvList.setAdapter(adapter);
  }

  private void setupScrollListener() {
    mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {

      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager) manager;
        // Passing null makes the layout manager allocate a new array with one entry per span, here
        // two.
        int[] lastVisible = gridLayoutManager.findLastVisibleItemPositions((int[])null);
        int childCount = manager.getChildCount();
        int lastItemPos = manager.getItemCount();
        // Loads more only when the isRefreshing check passes, children are laid out, scrolling has
        // stopped, and either span shows the last item. Example: with 20 items, lastItemPos - 1 is
        // 19; if the first span ends at 17, the check falls through, --lastItemPos makes 19, and a
        // second span ending at 19 passes.
        if (isRefreshing() && childCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE
            && (lastVisible[0] >= lastItemPos - 1 || lastVisible[1] >= --lastItemPos)) {
          loadMore();
          // Moves the list to its current last item once loadMore has been requested.
          mRvList.scrollToPosition(mRvList.getAdapter().getItemCount() - 1);
        }
      }
    });
  }

  /**
   * 加载数据
   */
  @Override
  protected void onLoadStart(final LoadType loadType) {
    // While a load is in flight, any new request is dropped rather than queued.
    if (!isLoading()) {
      super.onLoadStart(loadType);
      // Pages are requested ten at a time. Results are delivered on the fragment's handler so
      // onLoadSuccess and the views run on the main thread.
      addSubscription(ApiFactory.createMarketingApi().getPosterList(page, 10)
          .subscribeOn(Schedulers.io())
          .retry(TimeoutRetryFunc.createRetryFunc())
          .observeOn(HandlerScheduler.from(getHandler()))
          .subscribe(new Action1<MarketingApi.PosterListModel>() {

            @Override
            public void call(MarketingApi.PosterListModel posterListModel) {
              // Tags the result with the load type that started this request.
              posterListModel.setLoadType(loadType);
              onLoadSuccess(posterListModel);
            }
          }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
              Logger.debug(throwable.getMessage());
              // Only a refresh resets page to 1, so only a failed refresh restores the earlier
              // value; a failed paging load leaves page unchanged, and the same page is requested
              // next time.
              if (loadType == LoadType.Refresh) {
                page = pageBeforeRefresh;
              }
              onLoadError(throwable);
            }
          }));
    }
  }


  @Override
  protected void onLoadSuccess(MarketingApi.PosterListModel model) {
    MarketingApi.PosterListModel.PosterData posterData = model.getData();
    // The server's page numbers are taken even when isSuccess() is false, and refreshing turns
    // false on the last page. Example: page 3 of 3 gives 3 < 3, which is false.
    if (posterData != null) {
      page = posterData.getPage().getCurrentPage();
      totalPages = posterData.getPage().getTotalPage();
      refreshing = page < totalPages;
    }
    if (model.isSuccess()) {
      if (posterData != null) {
        // Advances to the next page only on a successful reply that carries data, e.g. current
        // page 2 becomes 3.
        page += 1;
        // isMore() appends this page to the list; otherwise the list is rebuilt from this page
        // alone.
        if (model.isMore()) {
          posters.addAll(posterData.getList());
        } else {
          posters.clear();
          posters.addAll(posterData.getList());
        }
      }
    } else {
      ToastUtils.showMessage(model.getMessage());
    }
    // The base class is called for both successful and failed replies, after the list has been
    // changed.
    super.onLoadSuccess(model);
  }

  /**
   * Replaces the list reference; hasContent and onLoadSuccess then use the new list.
   */
  public void setPosters(List<Poster> posters) {
    this.posters = posters;
  }

  @Override
  public boolean isPagingEnabled() {
    // Paging is off while the swipe spinner is showing.
    return !SwipeRefreshHelper.isRefreshing(mRefreshLayout);
  }

  @Override
  protected boolean hasContent() {
    // Checks for null as well as empty, since setPosters can store any reference.
    return posters != null && posters.size() > 0;
  }

  @Override
  protected String getName() {
    return "专属海报";
  }

  @Override
  protected void updateView() {
    super.updateView();
    // Inside this branch isLoading() is false, so the spinner is always stopped here, and only
    // once no load is running.
    if (!isLoading()) {
      mRefreshLayout.setRefreshing(isLoading());
    }
    // Redraws the whole grid whether the list was appended to or rebuilt.
    mRvList.getAdapter().notifyDataSetChanged();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Requests the first page as soon as the fragment is created, before onViewCreated builds the
    // views.
    onLoadStart(LoadType.New);
  }

  @Override
  protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_poster_list, container, false);
  }

  @Override
  @Subscribe
  public void onNotify(TaggedValue event) {
    super.onNotify(event);
    switch (event.getCode()) {
      // Reloads from the first page the same way as a swipe refresh, then scrolls back to the top.
      case 109:
        pageBeforeRefresh = page;
        page = 1;
        onLoadStart(LoadType.Refresh);
        mRvList.smoothScrollToPosition(0);
        break;
    }
  }


  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Sets up the views after the base class's onViewCreated has run.
    initViews();
  }

  @Override
  public void showEmpty() {
    super.showEmpty();
  }
}
