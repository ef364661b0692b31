/*
 * Shows a client's stock holdings in a RecyclerView and, when the callback reports more pages,
 * adds one load-more row at the end. getItemViewType marks that last row as type 1 and every other
 * row as type 0, and onCreateViewHolder and onBindViewHolder switch on the same two types. Data
 * rows read from the same list passed to the base class, so changes to that list show once the
 * adapter is notified.
 */
package com.gx.tjyc.ui.client;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gx.tjyc.R;
import com.gx.tjyc.base.ListenerRecyclerAdapter;
import com.gx.tjyc.base.view.recyclerView.LoadMoreViewHolder;
import com.gx.tjyc.ui.client.bean.StockData;

import java.util.List;

public class ClientStockAdapter extends ListenerRecyclerAdapter<StockData, RecyclerView.ViewHolder> {

    //布局加载器
    private LayoutInflater inflater;
    //fragment
    private ClientStockListFragment fragment;
    //持仓数据
    private List<StockData> stocks;

    public ClientStockAdapter(ClientStockListFragment fragment, List<StockData> datas) {
        super(fragment.getActivity(), datas, fragment);
        this.fragment = fragment;
        this.stocks = datas;
        this.inflater = fragment.getActivity().getLayoutInflater();
    }

    /**
     * Name and code are joined without a separator; a null entry leaves the holder's earlier text
     * in place.
     */
    private void bindStockData(final DatalHolder holder, int position) {
        StockData stockData = stocks.get(position);
        if (stockData != null) {
            holder.mTvStockName.setText(stockData.getStkname()+stockData.getStkcode());
            holder.mTvZqye.setText(stockData.getAmount());
            holder.mTvYke.setText(stockData.getProfit());
            holder.mTvZqsz.setText(stockData.getMarketvalue());
            holder.mTvCbj.setText(stockData.getStkprice());
            holder.mTvMrcb.setText(stockData.getStkvalue());
        }

    }

    @Override
    public int getItemCount() {
        // Example: 5 holdings with more pages give 6 rows, and a null list with no more pages
        // gives 0.
        return ((stocks != null ? stocks.size() : 0)+ (callback.hasMore() ? 1 : 0));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                bindStockData((DatalHolder) holder, position);
                break;
            case 1:
                // The load-more row only gets its listener here; its holder was created with
                // callback.
                bindListener(holder);
                break;
        }
    }

    // 0：数据项，1：加载更多
    @Override
    public int getItemViewType(int position) {
        // Only the very last position becomes the load-more row, and only while callback.hasMore()
        // is true. Example: 6 rows with more pages make position 5 type 1.
        if (callback.hasMore() && position == getItemCount() - 1) {
            return 1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new DatalHolder(inflater.inflate(R.layout.item_customer_stock, parent, false));
                break;
            case 1:
                holder = new LoadMoreViewHolder(inflater.inflate(R.layout.listview_more,
                        parent, false), callback);
                break;
        }

        return holder;
    }

    /**
     * Holder for one holding row; ButterKnife fills its six fields from the item view in the
     * constructor.
     */
    static class DatalHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_stock_name)
        TextView mTvStockName;
        @Bind(R.id.tv_zqye)
        TextView mTvZqye;
        @Bind(R.id.tv_yke)
        TextView mTvYke;
        @Bind(R.id.tv_zqsz)
        TextView mTvZqsz;
        @Bind(R.id.tv_cbj)
        TextView mTvCbj;
        @Bind(R.id.tv_mrcb)
        TextView mTvMrcb;

        public DatalHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
