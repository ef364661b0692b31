/*
 * Loads a customer's stock holdings page by page and shows them in a pull-to-refresh list.
 * onCreate starts the first load from the customer argument. Pulling down calls onLoadStart with
 * Refresh, and scrolling near the end goes through LoadMoreScrollListener. Each request runs on an
 * io thread, is retried on timeouts and is delivered on the fragment's handler to onLoadSuccess or
 * onLoadError. These update stockList, page and refreshing before the base class redraws through
 * updateView.
 */
package com.gx.tjyc.ui.client;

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
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.base.view.recyclerView.LoadMoreScrollListener;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseListFragment;
import com.gx.tjyc.ui.client.bean.Client;
import com.gx.tjyc.ui.client.bean.StockData;
import com.gx.tjyc.util.SwipeRefreshHelper;
import com.gx.tjyc.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ClientStockListFragment extends BaseListFragment<ClientApi.StockModel> {

  @Bind(R.id.refresh_layout) SwipeRefreshLayout mRefreshLayout;
  @Bind(R.id.recyclerView) RecyclerView mRecyclerView;

  private Client.Customer customer;
  /**
   * The one list the adapter is given; onLoadSuccess appends to it or replaces its contents but
   * never reassigns it.
   */
  private List<StockData> stockList = new ArrayList<>();
  /**
   * The next page to request, starting at 1 and advanced by each successful response.
   */
  private int page = 1;
  /**
   * The next page as it was before a pull-to-refresh reset it, so a failed refresh can put it back.
   */
  private int pageBeforeRefresh = 1;

  /**
   * Puts the customer under the same "customer" key that onCreate reads back.
   */
  public static ClientStockListFragment newInstance(Client.Customer customer){
    ClientStockListFragment fragment = new ClientStockListFragment();

    Bundle bundle = new Bundle();
    bundle.putSerializable("customer", customer);
    fragment.setArguments(bundle);

    return fragment;
  }

  /**
   * Pulling down triggers a Refresh load; the adapter is built once over stockList, so later loads
   * only call notifyDataSetChanged.
   */
  private void updateStateView(){
    mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
    mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        onLoadStart(LoadType.Refresh);
      }
    });
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    mRecyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
    mRecyclerView.setAdapter(new ClientStockAdapter(this, stockList));
  }

  @Override
  protected void onLoadStart(final LoadType loadType) {
    // Drops overlapping requests, so pulling down during a page load does nothing.
    if (isLoading()) return;

    // Example: after pages 1 and 2 have loaded, page is 3; a Refresh saves 3 and requests page 1.
    // If it fails, page goes back to 3; if it succeeds, page becomes 2. A failed New load leaves
    // page at 1.
    if (loadType == LoadType.New || loadType == LoadType.Refresh) {
      pageBeforeRefresh = page;
      page = 1;
    }

    super.onLoadStart(loadType);

    addSubscription(ApiFactory.createClientApi().getStockList(page, customer.getCustid())
        .subscribeOn(Schedulers.io())
        .retry(TimeoutRetryFunc.createRetryFunc())
        .observeOn(HandlerScheduler.from(getHandler()))
        .subscribe(new Action1<ClientApi.StockModel>() {
          @Override public void call(ClientApi.StockModel stockModel) {
            stockModel.setLoadType(loadType);
            onLoadSuccess(stockModel);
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
        }));
  }

  /**
   * A failed or empty response only shows the server message; page and refreshing stay unchanged.
   */
  @Override
  protected void onLoadSuccess(ClientApi.StockModel stockModel) {
    if (stockModel.isSuccess() && stockModel.getData() != null) {
      if (stockModel.getData() != null) {
        // a full page of 10 means more may follow
        refreshing = stockModel.getData().getPager().size() == 10;
        page++;

        // isMore picks appending for a later page; otherwise the first page replaces whatever was
        // listed before.
        if (stockModel.isMore()) {
          stockList.addAll(stockModel.getData().getPager());
        }else{
          stockList.clear();
          stockList.addAll(stockModel.getData().getPager());
        }
      }
    }else{
      ToastUtils.showMessage(stockModel.getMessage());
    }
    super.onLoadSuccess(stockModel);
  }

  @Override
  protected void onLoadError(Throwable throwable) {
    ToastUtils.showNetworkError();
    super.onLoadError(throwable);
  }

  @Override
  public boolean isPagingEnabled() {
    // Paging is refused while the pull-down spinner shows, so a page load cannot overlap a
    // refresh.
    return !SwipeRefreshHelper.isRefreshing(mRefreshLayout);
  }

  @Override
  protected boolean hasContent() {
    return stockList.size() > 0;
  }

  @Override
  protected String getName() {
    return null;
  }

  @Override
  protected void updateView() {
    super.updateView();
    // Once loading ends, the pull-down spinner is stopped; while a load runs, its state is left as
    // the user set it.
    if (!isLoading()) {
      mRefreshLayout.setRefreshing(isLoading());
    }
    mRecyclerView.getAdapter().notifyDataSetChanged();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle bundle = getArguments();
    // With no arguments or no customer nothing loads, and the list stays empty.
    if (bundle != null) {
      customer = (Client.Customer) bundle.getSerializable("customer");
      if (customer != null) {
        onLoadStart(LoadType.New);
      }
    }
  }

  @Override
  protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_client_stock, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    updateStateView();
  }

  @Override public void showEmpty(boolean show) {
    super.showEmpty(show);

    TextView tipsTv = (TextView)mEmptyContainer.findViewById(R.id.tips);
    tipsTv.setText("暂无数据");
  }
}
