/*
 * Feeds a RecyclerView with material cards and, while more pages remain, one trailing load-more
 * footer. The list is held by reference and shared with the hosting fragment that fills it, so the
 * adapter copies no data and depends on the caller to notify it of changes. getItemViewType picks
 * footer (1) or card (0) from callback.hasMore() and the position. onCreateViewHolder and
 * onBindViewHolder switch on that type, and card taps go to an OnMaterialActionListener.
 */
package com.gx.tjyc.ui.shop;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gx.tjyc.R;
import com.gx.tjyc.base.ListenerRecyclerAdapter;
import com.gx.tjyc.base.view.recyclerView.LoadMoreViewHolder;
import com.gx.tjyc.ui.BaseListFragment;
import com.gx.tjyc.util.GlideHelper;

import java.util.List;

public class MaterialAdapter extends ListenerRecyclerAdapter<ShopApi.Material, RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    private List<ShopApi.Material> mMaterials;
    private BaseListFragment mFragment;
    private OnMaterialActionListener mListener;

    public MaterialAdapter(BaseListFragment fragment, List<ShopApi.Material> materials, OnMaterialActionListener listener) {
        super(fragment.getActivity(), materials, fragment);
        mFragment = fragment;
        mMaterials = materials;
        mInflater = fragment.getActivity().getLayoutInflater();
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        // The count is the materials plus one footer slot when more pages exist, and a null list
        // counts as zero. With 10 materials and hasMore true this gives 11, with the footer at
        // position 10.
        return (mMaterials != null ? mMaterials.size() : 0)
                + (callback.hasMore() ? 1 : 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Layout params are StaggeredGridLayoutManager ones only when the list uses that manager,
        // hence the instanceof check before the cast.
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // view type 1 is the load-more footer, which spans all columns
        if(getItemViewType(position) == 1 &&
                params != null && (params instanceof StaggeredGridLayoutManager.LayoutParams)) {
            ((StaggeredGridLayoutManager.LayoutParams)holder.itemView.getLayoutParams()).setFullSpan(true);
        }
        switch (getItemViewType(position)) {
            case 0:
                bindItem((DataHolder)holder, position);
                break;
            case 1:
                bindListener(holder);
                break;
            default:
                break;
        }
    }

    /**
     * Card positions map straight onto list indexes, because the only extra row, the footer, comes
     * after every material.
     */
    private void bindItem(DataHolder holder, int position) {
        final ShopApi.Material material = mMaterials.get(position);
        if(material != null) {
            holder.mTvTitle.setText(material.getTitle());
            holder.mTvAuthor.setText(material.getAuthor());
            holder.mTvDate.setText(material.getCtime());
            // Loads the image URL from getImgs, showing bg_poster_default until it arrives.
            GlideHelper.with(mFragment).load(material.getImgs()).placeholder(R.drawable.bg_poster_default).into(holder.mIvImage);
            // Listeners are set again on each bind, so a recycled holder reports the material it
            // now shows, which is captured in the final local.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null) mListener.onItemClick(material);
                }
            });
            holder.mTvQuote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null) mListener.onQuoteClick(material);
                }
            });
        }
    }

    /**
     * Only the last position can be the footer, and only while hasMore is true; otherwise every
     * position is a card.
     */
    @Override
    public int getItemViewType(int position) {
        // 1: load-more footer, 0: material item
        return (callback.hasMore() && position == getItemCount() - 1) ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new DataHolder(mInflater.inflate(R.layout.item_shop_material, parent, false));
                break;
            case 1:
                // The footer holder gets callback, the same object consulted for hasMore.
                holder = new LoadMoreViewHolder(mInflater.inflate(R.layout.listview_more, parent, false), callback);
                break;
            default:
                break;
        }
        return holder;
    }

    /**
     * Receives card taps: onItemClick for the whole card, onQuoteClick for the quote text.
     */
    interface OnMaterialActionListener {
        void onItemClick(ShopApi.Material material);
        void onQuoteClick(ShopApi.Material material);
    }

    static class DataHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_image)
        ImageView mIvImage;
        @Bind(R.id.tv_title)
        TextView mTvTitle;
        @Bind(R.id.tv_author)
        TextView mTvAuthor;
        @Bind(R.id.tv_date)
        TextView mTvDate;
        @Bind(R.id.tv_quote)
        TextView mTvQuote;

        public DataHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
