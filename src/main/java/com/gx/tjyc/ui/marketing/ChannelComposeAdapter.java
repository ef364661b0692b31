/*
 * Lists channels for multi-selection, with a trailing footer row while more pages can load. Each
 * channel row mirrors the channel's selected flag in its icon. A tap flips both the icon and the
 * flag, then posts a TaggedValue carrying the channel on the shared bus for that bus's
 * subscribers. Row count and row type follow loadMoreCallback.hasMore(), as in the other channel
 * adapters.
 */
package com.gx.tjyc.ui.marketing;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gx.tjyc.BusProvider;
import com.gx.tjyc.R;
import com.gx.tjyc.base.view.recyclerView.BaseRecyclerAdapter;
import com.gx.tjyc.base.view.recyclerView.LoadMoreScrollListener;
import com.gx.tjyc.base.view.recyclerView.LoadMoreViewHolder;
import com.gx.tjyc.event.TaggedValue;
import com.gx.tjyc.ui.marketing.bean.Channel;

import java.util.List;

public class ChannelComposeAdapter extends BaseRecyclerAdapter<Channel, RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private ChannelComposeFragment fragment;
    private List<Channel> channels;

    /**
     * Unlike the other channel adapters, the third base-class argument is a separately supplied
     * decoration callback rather than the fragment.
     */
    public ChannelComposeAdapter(ChannelComposeFragment fragment, List<Channel> data, LoadMoreScrollListener.DecorationCallback decorationCallback) {
        super(fragment.getActivity(), data, decorationCallback);
        this.fragment = fragment;
        this.channels = data;
        this.inflater = fragment.getActivity().getLayoutInflater();
    }

    /**
     * Example: 4 channels with more to load gives 5 rows, and the last one is the footer.
     */
    @Override
    public int getItemCount() {
        // one extra row for the "load more" footer
        return (loadMoreCallback.hasMore() ? 1 : 0)
                + (channels != null ? channels.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return loadMoreCallback.hasMore() && position == getItemCount() - 1 ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (getItemViewType(position)) {
            case 0:
                bindChannel((DataHolder) holder, position);
                break;
            case 1:
                bindFooter(holder);
                break;
        }
    }

    /**
     * Each bind of a non-null channel resets the icon from channel.isSelected(), so a recycled
     * holder does not keep the previous row's selection.
     */
    private void bindChannel(final DataHolder holder, int position) {
        final Channel channel = channels.get(position);
        if (channel != null) {
            holder.mTvChannelNum.setText(channel.getChannelCode());
            holder.mTvChannelName.setText(channel.getChannelName());
            holder.mTvChannelPeople.setText("渠道联系人：" + channel.getContacts());
            if (channel.isSelected()) {
                holder.mIvSelect.setSelected(true);
            } else {
                holder.mIvSelect.setSelected(false);
            }
            // The click reads the icon rather than the flag; the two agree because binding sets
            // the icon from the flag. Every tap posts tag 110 with the channel, whether it was
            // selected or deselected. A receiver must therefore read isSelected() to tell which
            // happened.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.mIvSelect.isSelected()) {
                        holder.mIvSelect.setSelected(false);
                        channel.setSelected(false);
                    } else {
                        holder.mIvSelect.setSelected(true);
                        channel.setSelected(true);
                    }
                    BusProvider.getBus().post(new TaggedValue(110, channel));
                }
            });
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new DataHolder(inflater.inflate(R.layout.item_channel_compose, parent, false));
                break;
            case 1:
                holder = new LoadMoreViewHolder(inflater.inflate(R.layout.listview_more, parent, false), loadMoreCallback);
                break;
        }
        return holder;
    }

    static class DataHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_select)
        ImageView mIvSelect;
        @Bind(R.id.tv_channel_name)
        TextView mTvChannelName;
        @Bind(R.id.tv_channel_num)
        TextView mTvChannelNum;
        @Bind(R.id.tv_channel_people)
        TextView mTvChannelPeople;

        /**
         * ButterKnife.bind fills these fields through the matching ViewBinder, so every bound id
         * must be present in item_channel_compose.
         */
        public DataHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
