/*
 * Shows channel clients in a RecyclerView, with a trailing footer row while
 * loadMoreCallback.hasMore() is true. Row count and row type both read that flag.
 * onCreateViewHolder builds a DataHolder or a LoadMoreViewHolder for each type. onBindViewHolder
 * fills client rows by position or hands the footer to bindFooter.
 */
package com.gx.tjyc.ui.marketing;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gx.tjyc.R;
import com.gx.tjyc.base.view.recyclerView.BaseRecyclerAdapter;
import com.gx.tjyc.base.view.recyclerView.LoadMoreViewHolder;
import com.gx.tjyc.ui.BaseListFragment;
import com.gx.tjyc.ui.marketing.bean.ChannelClient;

import java.util.List;

public class ChannelAccountAdapter extends BaseRecyclerAdapter<ChannelClient, RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private BaseListFragment fragment;
    private List<ChannelClient> clients;

    /**
     * Keeps the same list reference that was given to the base class, so rows show whatever that
     * list holds when they are rebound.
     */
    public ChannelAccountAdapter(BaseListFragment fragment, List<ChannelClient> data) {
        super(fragment.getActivity(), data, fragment);
        this.fragment = fragment;
        this.clients = data;
        this.inflater = fragment.getActivity().getLayoutInflater();
    }

    /**
     * Example: 3 clients with more to load gives 4 rows. A null list gives only the footer, or
     * nothing when hasMore is false.
     */
    @Override
    public int getItemCount() {
        // one extra row for the "load more" footer
        return (loadMoreCallback.hasMore() ? 1 : 0)
                + (clients != null ? clients.size() : 0);
    }

    /**
     * With 3 clients and hasMore true, position 3 is type 1 (the footer) and positions 0 to 2 are
     * type 0. When hasMore is false, every position is type 0.
     */
    @Override
    public int getItemViewType(int position) {
        return loadMoreCallback.hasMore() && position == getItemCount() - 1 ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (getItemViewType(position)) {
            case 0:
                bindClient((DataHolder) holder, position);
                break;
            case 1:
                bindFooter(holder);
                break;
        }
    }

    /**
     * The position is below the list size here, because the footer position goes to bindFooter
     * instead. A null entry writes nothing, and each text gets a fixed label prefix.
     */
    private void bindClient(DataHolder viewHolder, int position) {
        ChannelClient channelClient = clients.get(position);
        if(channelClient!=null) {
            viewHolder.mTvClientName.setText("客户姓名：" + channelClient.getFullname());
            viewHolder.mTvClientNum.setText("开户代码：" + channelClient.getCustid());
            viewHolder.mTvOpenTime.setText("开户时间：" + channelClient.getOpendate());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new ChannelAccountAdapter.DataHolder(inflater.inflate(R.layout.item_channel_client, parent, false));
                break;
            case 1:
                holder = new LoadMoreViewHolder(inflater.inflate(R.layout.listview_more, parent, false), loadMoreCallback);
                break;
        }
        return holder;
    }


    static class DataHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_client_name)
        TextView mTvClientName;
        @Bind(R.id.tv_client_num)
        TextView mTvClientNum;
        @Bind(R.id.tv_open_time)
        TextView mTvOpenTime;


        public DataHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
