/*
 * Feeds a RecyclerView with activity rows, plus a load-more row at the end. It reads the list
 * instance from ActivityListFragment directly, so the fragment's in-place changes show up after it
 * calls notifyDataSetChanged. getItemViewType marks the last position as the footer (type 1) only
 * while the inherited callback reports more pages. Every other position is a row (type 0), and
 * clicking a row opens TicketFragment with the activity and the customer id.
 */
package com.gx.tjyc.ui.client;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.gx.tjyc.R;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.base.ListenerRecyclerAdapter;
import com.gx.tjyc.base.view.recyclerView.LoadMoreViewHolder;
import com.gx.tjyc.util2.DateUtil;
import com.gx.tjyc.util2.StringUtils2;
import com.gx.tjyc.ui.client.bean.ActivityData;

import java.util.List;

public class ActivityAdapter extends ListenerRecyclerAdapter<ActivityData.ActvityInfo, RecyclerView.ViewHolder> {
    private ActivityListFragment fragment;
    private List<ActivityData.ActvityInfo> activities;
    private LayoutInflater inflater;
    private String customerId;

    public ActivityAdapter(ActivityListFragment fragment, List<ActivityData.ActvityInfo> activities, String customerId) {
        super(fragment.getActivity(), activities, fragment);
        this.fragment = fragment;
        this.activities = activities;
        inflater = fragment.getActivity().getLayoutInflater();
        this.customerId = customerId;
    }

    private void bindActivity(final DatalHolder holder, int position) {
        final ActivityData.ActvityInfo info = activities.get(position);
        holder.tvTitle.setText(info.getTitle());
        holder.tvAddr.setText(info.getLocation());
        holder.tvTime.setText(DateUtil.formatTimestamp("MM-dd HH:mm", info.getStartTime()));
        // A maximum of 0 means no member limit. Otherwise the label joins the members in and the
        // maximum; for example, 3 in of 10 gives "3/10席".
        if (info.getMaxMember() == 0) {
            holder.tvPeople.setText("不限人数");
        } else {
            holder.tvPeople.setText(info.getMemberIn() + "/" + info.getMaxMember() + "席");
        }
        // All image URLs are joined with commas, and only the first one is passed to Glide.
        String imgs = StringUtils2.join(",", info.getImgs());
        // Example: for "a.jpg,b.jpg" the comma is at index 5, so "a.jpg" is loaded. Without a
        // comma the whole string is used, and a null join leaves comma at -1, so null is passed to
        // load.
        int comma = imgs != null ? imgs.indexOf(',') : -1;
        Glide.with(fragment.getActivity()).load(comma >= 0 ? imgs.substring(0, comma) : imgs).into(holder.ivImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // The activity goes into the Bundle as a Serializable, so ActvityInfo has to stay
                // serializable for this line to compile.
                args.putSerializable("activity", info);
                args.putString("custid", customerId);
                FragmentNavigator.startFragmentFromFragmentWithArgs(fragment, TicketFragment.class, args);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Example: 10 activities with more pages gives 11 items, with the footer at position 10. A
        // null list still yields the single footer while hasMore() is true.
        return (activities != null ? activities.size() : 0) + (callback.hasMore() ? 1 : 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int type = getItemViewType(position);
        switch (type) {
            case 0:
                // Row positions index activities directly; this works because the footer can only
                // be the last position.
                bindActivity((DatalHolder) holder, position);
                break;
            case 1:
                bindListener(holder);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return (callback.hasMore() && position == getItemCount() - 1) ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new DatalHolder(inflater.inflate(R.layout.item_activity_list, parent, false));
                break;
            case 1:
                holder = new LoadMoreViewHolder(inflater.inflate(R.layout.listview_more, parent, false), callback);
                break;
        }
        return holder;
    }

    static class DatalHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_image)
        ImageView ivImage;
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.tv_people)
        TextView tvPeople;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.tv_addr)
        TextView tvAddr;

        public DatalHolder(View itemView) {
            super(itemView);
            // ButterKnife fills the @Bind fields through the generated DatalHolder view binder.
            ButterKnife.bind(this, itemView);
        }
    }
}
