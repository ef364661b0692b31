/*
 * Shows products as rows in a recycler view and adds a load-more footer row at the end while the
 * callback inherited from ListenerRecyclerAdapter reports more pages. getItemViewType gives type 1
 * for that footer and 0 for products. onCreateViewHolder builds a LoadMoreViewHolder or a
 * DatalHolder to match, and onBindViewHolder passes the footer to bindListener and product rows to
 * bindHolder. Tapping a product's net value reports the product to a ProductClickListener.
 */
package com.gx.tjyc.ui.products;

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
import com.gx.tjyc.util2.DateUtil;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.ui.BaseListFragment;
import com.gx.tjyc.ui.products.bean.Product;

import java.util.List;

public class ProductListAdapter extends ListenerRecyclerAdapter<Product,RecyclerView.ViewHolder> {
	private BaseListFragment fragment;
	/**
	 * The caller's list, read in place. The same list is also passed to the superclass.
	 */
	private List<Product> products;
	private LayoutInflater inflater;
    private ProductClickListener listener;
    /**
     * When true, product rows show the type label.
     */
    private  boolean showType = false;
    public ProductListAdapter(BaseListFragment fragment, List<Product> products, boolean showType, ProductClickListener listener) {
		super(fragment.getActivity(),products,fragment);
		this.fragment = fragment;
		this.products = products;
		inflater = fragment.getActivity().getLayoutInflater();
        this.listener = listener;
        this.showType = showType;
	}
	// one extra row for the load-more footer while more pages exist
	@Override
	public int getItemCount() {
		return (products == null ? 0 : products.size())
                + (callback.hasMore() ? 1 : 0);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		switch (getItemViewType(position)) {
            case 1:
                bindListener(holder);
                break;
            case 0:
                bindHolder((DatalHolder)holder, position);
                break;
        }
	}

	private void bindHolder(DatalHolder holder, int position) {

        // position is below products.size() here, because the footer position goes to bindListener
        // instead.
        final Product product = products.get(position);

        holder.mTvProductName.setText(product.getName());
        holder.mTvProductStatus.setText(product.getPrdSaleStatusDes());
        // The type label is made visible and filled only when the adapter was built with showType.
        if (showType){
            holder.mTvProductType.setVisibility(View.VISIBLE);
            holder.mTvProductType.setText(product.getPrdTypeDes());
        }
        long date = product.getOpenDate();
        // An open date of 0 clears the date text, so a recycled row does not keep an
        // earlier product's date.
        if (date != 0L)
            holder.mTvProductDate.setText(DateUtil.dashDate.format(date));
        else
            holder.mTvProductDate.setText("");
        holder.mTvProductOperator.setText(product.getOperator());
        String netValue = product.getNetValue();
        // The value text and its click handler are set when a net value exists and cleared
        // otherwise; clicking it reports the product.
        if (!StringUtils.isEmpty(netValue))
        {
            holder.mTvProductValue.setText(netValue);
            holder.mTvProductValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null){
                        listener.onProductClick(product);
                    }
                }
            });
        }
        else
        {
            holder.mTvProductValue.setText("");
            holder.mTvProductValue.setOnClickListener(null);
        }

	}

    @Override
    public int getItemViewType(int position) {
        // With 10 products and more pages the count is 11, so position 10 is type 1 and positions
        // 0 to 9 are type 0. Without more pages, every position is a product.
        return callback.hasMore() && position == getItemCount() - 1 ? 1
                : 0;
    }

    @Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new DatalHolder(inflater.inflate(R.layout.item_product_list, parent, false));
                break;
            case 1:
                // The footer holder gets the same callback that getItemCount and getItemViewType
                // consult.
                holder = new LoadMoreViewHolder(inflater.inflate(R.layout.listview_more, parent, false), callback);
                break;
            default:
                break;
        }
        return holder;
	}

	/**
	 * Holds the six text views of item_product_list, bound by ButterKnife in the constructor.
	 */
	static class DatalHolder extends RecyclerView.ViewHolder{
		
		@Bind(R.id.tv_product_name)
        TextView mTvProductName;
        @Bind(R.id.tv_product_status)
        TextView mTvProductStatus;
        @Bind(R.id.tv_product_type)
        TextView mTvProductType;
        @Bind(R.id.tv_product_value)
        TextView mTvProductValue;
        @Bind(R.id.tv_product_date)
        TextView mTvProductDate;
        @Bind(R.id.tv_product_operator)
        TextView mTvProductOperator;

        public DatalHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

	}

    /**
     * Receives the product whose net value was tapped.
     */
    public interface ProductClickListener{
        public void onProductClick(Product product);
    }
	
}
