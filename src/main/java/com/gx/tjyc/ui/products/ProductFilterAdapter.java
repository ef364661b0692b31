/*
 * Lists search labels or product names in a recycler view, one text row per item, and can
 * highlight a keyword in each row. A tapped item is reported to a SelectListener. Rows use a
 * layout supplied by the caller, which must contain tv_keyword. Product history entries show their
 * search label and products show their name.
 */
package com.gx.tjyc.ui.products;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gx.tjyc.R;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.products.bean.Product;

import java.util.List;

public class ProductFilterAdapter<T> extends RecyclerView.Adapter{
	private BaseOssCaptchaFragment host;
	private List<T> items;
	private int itemLayoutRes;
    private SelectListener<T> listener;
    private String keyword;
    public ProductFilterAdapter(BaseOssCaptchaFragment host, int itemLayoutRes, List<T> items, SelectListener<T> listener) {
		this.host = host;
		this.items = items;
		this.itemLayoutRes = itemLayoutRes;
        this.listener = listener;
	}
	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}

	public DatalHolder createHolder(ViewGroup parent, int viewType) {
		return new DatalHolder(host.getActivity().getLayoutInflater().inflate(itemLayoutRes, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((DatalHolder)holder, position);
	}

	public void bindHolder(DatalHolder holder, int position){

        final T item = items.get(position);
        // Items that are neither a ProductHistory nor a Product show empty text.
        String kW = "";
        if (item instanceof Product.ProductHistory){
            kW = ((Product.ProductHistory) item).getSearchLabel();
        }

        else if (item instanceof Product){
            kW = ((Product) item).getName();
        }

        // highlight the first case-insensitive match of the keyword
        if (keyword!=null)
        {
            // Both strings are lower-cased before the search. With kW "Growth Fund" and keyword
            // "fund", start is 7 and the span covers 7 to 11.
            int start=kW.toLowerCase().indexOf(keyword.toString().toLowerCase());
            SpannableString spannableString= new SpannableString(kW);
            // With no match, the plain text is still set, wrapped in a SpannableString.
            if (start != -1)
            {
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFF38ABFC);
                spannableString.setSpan(foregroundColorSpan, start, start+keyword.length(), 0);
            }
            ((DatalHolder)holder).mTvKeyword.setText(spannableString);
        }else {
            ((DatalHolder)holder).mTvKeyword.setText(kW);
        }

        // The click handler is replaced on every bind, so a recycled row reports its current item.
        // With a null listener, taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null)
                    listener.onSelect(item);

            }
        });

	}

    /**
     * Applies only to rows bound afterwards; rows already on screen keep their old text until they
     * are bound again.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	static class DatalHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_keyword)
        TextView mTvKeyword;


        public DatalHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

    public interface SelectListener<T>{
        public void onSelect(T item);
    }
	
}
