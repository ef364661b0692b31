/*
 * Shows visitor rows in a RecyclerView, followed by a load-more footer whenever the inherited
 * callback reports more data. Item count and view type are derived together: the last position is
 * type 1, the footer, only when hasMore is true, and every other position is type 0, a visitor
 * bound from the shared visitors list. Visitor rows get a date bar that is hidden for visitors
 * without a date, the visitor's nickname and visit text, and a circular avatar loaded through
 * GlideHelper.
 */
package com.gx.tjyc.ui.shop;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gx.tjyc.R;
import com.gx.tjyc.base.ListenerRecyclerAdapter;
import com.gx.tjyc.base.view.recyclerView.LoadMoreViewHolder;
import com.gx.tjyc.util2.StringUtils2;
import com.gx.tjyc.ui.BaseListFragment;
import com.gx.tjyc.util.GlideHelper;

import java.util.List;

public class VisitListAdapter extends ListenerRecyclerAdapter<ShopApi.Visitor, RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private BaseListFragment fragment;

    private List<ShopApi.Visitor> visitors;

    public VisitListAdapter(BaseListFragment fragment, List<ShopApi.Visitor> items) {
        super(fragment.getActivity(), items, fragment);
        this.fragment = fragment;
        // The list is kept by reference, not copied, so changes the owning fragment makes to it
        // show up here after a data-set-changed notice.
        this.visitors = items;
        inflater = fragment.getActivity().getLayoutInflater();
    }

    /**
     * 绑定访客数据，日期为空时隐藏日期栏
     */
    private void bindVisitor(DataHolder holder, int pos) {
        ShopApi.Visitor visitor = visitors.get(pos);
        String date = visitor.getDate();
        // Only visitors that carry a date show the bar, and its background marks whether that date
        // is today. In VisitListFragment's data, that is the first visitor of each date group.
        if (StringUtils2.isBlank(date)) {
            holder.mLlDate.setVisibility(View.GONE);
        } else {
            holder.mLlDate.setVisibility(View.VISIBLE);
            holder.mTvDate.setText(date);
            if (visitor.getIs_today()) {
                holder.mLlDate.setBackgroundResource(R.drawable.bg_top_today);
            } else {
                holder.mLlDate.setBackgroundResource(R.drawable.bg_top_otherday);
            }
        }
        holder.mTvName.setText(visitor.getUser().getNickname());
        holder.mTvRecord.setText(visitor.getVisit_content());

        GlideHelper.with(fragment)
                .load(visitor.getUser().getHeadimgurl())
                .placeholder(R.drawable.bg_default_visit_img)
                .circleCrop()
                .into(holder.mIvAvatar);
    }

    @Override
    public int getItemCount() {
        // With 10 visitors and hasMore true this returns 11, the eleventh row being the footer;
        // with a null list and hasMore false it returns 0.
        return (callback.hasMore() ? 1 : 0) + (visitors != null ? visitors.size() : 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        switch (getItemViewType(pos)) {
            case 0:
                // The cast holds because onCreateViewHolder builds a DataHolder for every type 0
                // position.
                bindVisitor((DataHolder) holder, pos);
                break;
            case 1:
                bindListener(holder);
                break;
        }
    }

    @Override
    public int getItemViewType(int pos) {
        // With hasMore true and 10 visitors, position 10 gives 1 and positions 0 to 9 give 0. This
        // test must agree with getItemCount, or a visitor position would be bound as the footer.
        return callback.hasMore() && pos == getItemCount() - 1 ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new DataHolder(inflater.inflate(R.layout.item_shop_visit_item, parent, false));
                break;
            case 1:
                // The footer holder receives the same callback that the count and type checks
                // consult.
                holder = new LoadMoreViewHolder(inflater.inflate(R.layout.listview_more, parent, false), callback);
                break;
        }
        return holder;
    }

    static class DataHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_date)
        TextView mTvDate;
        @Bind(R.id.ll_date)
        LinearLayout mLlDate;
        @Bind(R.id.iv_avatar)
        ImageView mIvAvatar;
        @Bind(R.id.tv_name)
        TextView mTvName;
        @Bind(R.id.tv_record)
        TextView mTvRecord;

        public DataHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the annotated fields through
            // VisitListAdapter$DataHolder$$ViewBinder.
            ButterKnife.bind(this, itemView);
        }
    }
}
