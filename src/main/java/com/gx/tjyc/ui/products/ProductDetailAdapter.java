/*
 * Shows a product's net value entries as rows of time and price, with one extra load-more row at
 * the end while the base class's callback reports more pages. The item count and view type both
 * read callback.hasMore(): type 0 is a data row indexed into values, type 1 the trailing load-more
 * row. onCreateViewHolder builds the holder for each type and onBindViewHolder fills data rows or
 * hands the load-more row to bindListener.
 */
package com.gx.tjyc.ui.products;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gx.tjyc.R;
import com.gx.tjyc.base.ListenerRecyclerAdapter;
import com.gx.tjyc.base.view.recyclerView.LoadMoreViewHolder;
import com.gx.tjyc.util2.DateUtil;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.ui.BaseListFragment;
import com.gx.tjyc.ui.products.bean.Product;

import java.util.List;

public class ProductDetailAdapter extends ListenerRecyclerAdapter<Product.ProductValue, RecyclerView.ViewHolder> {
    private BaseListFragment fragment;
    private LayoutInflater inflater;
    /**
     * The same list given to the base class; data rows index it by adapter position.
     */
    private List<Product.ProductValue> values;
    public ProductDetailAdapter(BaseListFragment fragment, List<Product.ProductValue> data) {
        super(fragment.getActivity(), data, fragment);
        this.fragment = fragment;
        this.values = data;
        this.inflater = fragment.getActivity().getLayoutInflater();
    }

    /**
     * Shows the entry's time formatted by DateUtil.dashDate and its net value, or an empty price
     * so a reused row shows no earlier price.
     */
    private void bindDetailHolder(DatalHolder dataHolder, int position){
        Product.ProductValue productValue = values.get(position);
        long time = productValue.getNetValueTime();
        dataHolder.mTvTime.setText(DateUtil.dashDate.format(time));
        String netValue = productValue.getNetValue();
        // An empty net value clears the price text, so a recycled row shows no earlier
        // price.
        if(!StringUtils.isEmpty(netValue)) {
            dataHolder.mTvPrice.setText(netValue);
        } else {
            dataHolder.mTvPrice.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // With 10 values and more pages pending the count is 11; position 10 is then the load-more
        // row.
        int loadMoreItemCount = callback.hasMore() ? 1 : 0;
        int itemCount = values != null ? values.size() : 0;
        return loadMoreItemCount + itemCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewGroup.LayoutParams lp = viewHolder.itemView.getLayoutParams();
        // In a staggered grid the load-more row is set to span all columns; other layout managers
        // skip this.
        if (this.getItemViewType(position) == 1 && lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams)
                    viewHolder.itemView.getLayoutParams();
            p.setFullSpan(true);
        }
        switch (this.getItemViewType(position)) {
            case 0: {
                bindDetailHolder((DatalHolder) viewHolder, position);
                break;
            }
            case 1: {
                this.bindListener(viewHolder);
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        int itemViewType = 0;
        if(callback.hasMore() && position == getItemCount() - 1){
            itemViewType = 1;
        }
        return itemViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType){
            case 0:
                viewHolder = new DatalHolder(inflater.inflate(R.layout.item_product_detail, parent, false));
                break;
            case 1:
                viewHolder = new LoadMoreViewHolder(inflater.inflate(R.layout.listview_more, parent, false), callback);
                break;
        }
        return viewHolder;
    }


    /**
     * Holds a net value row's time and price views, filled by ButterKnife.bind in the constructor.
     */
    static class DatalHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_time)
        TextView mTvTime;
        @Bind(R.id.tv_price)
        TextView mTvPrice;
        public DatalHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
