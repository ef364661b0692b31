/*
 * Shows a paged message list where each row reflects its read state and an optional date header.
 * While the base class's callback reports busy, a loading footer follows the rows. The item count
 * is the message count plus one when busy, and getItemViewType marks that extra last position as
 * type 1. Type 1 gets a LoadMoreViewHolder bound through bindListener. Type 0 rows bind a Message
 * and send taps to the fragment's onMessageClick.
 */
package com.gx.tjyc.ui.message;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gx.tjyc.R;
import com.gx.tjyc.base.ListenerRecyclerAdapter;
import com.gx.tjyc.base.view.recyclerView.LoadMoreViewHolder;
import com.gx.tjyc.util2.DateUtil;
import com.gx.tjyc.ui.message.bean.Message;

import java.util.List;

public class MessageAdapter extends ListenerRecyclerAdapter<Message, RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private MessageFragment fragment;
    /**
     * This is the same reference given to super, and it is read directly, so later changes to the
     * list show up once the adapter is notified.
     */
    private List<Message> messages;

    public MessageAdapter(MessageFragment fragment, List<Message> data) {
        super(fragment.getActivity(), data, fragment);
        this.fragment = fragment;
        this.messages = data;
        this.inflater = fragment.getActivity().getLayoutInflater();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new DatalHolder(inflater.inflate(R.layout.item_msg_list, parent, false));
                break;
            case 1:
                holder = new LoadMoreViewHolder(inflater.inflate(R.layout.listview_more, parent, false), this.callback);
                break;
            default:
                break;
        }
        return holder;
    }

    private void bindDataHolder(DatalHolder holder, int pos) {
        final Message message = messages.get(pos);
        holder.tvTitle.setText(message.getTitle());
        // A value of 1 means read. Any other value, including 0, styles the row as unread with a
        // white tag and primary-colored title.
        if (message.getIsRead() == 1) { //已读消息
            holder.mRlContentItem.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.bg_border_msg_readed));
            holder.tvTag.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.ic_msg_readed));
            holder.tvTag.setTextColor(fragment.getResources().getColor(R.color.textColorHint));
            holder.tvTag.setText("已读");
            holder.tvTitle.setTextColor(fragment.getResources().getColor(R.color.textColorHint));
        } else { //未读消息
            holder.mRlContentItem.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.bg_border_msg_unread));
            holder.tvTag.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.ic_msg_unread));
            holder.tvTag.setTextColor(fragment.getResources().getColor(R.color.white));
            holder.tvTag.setText("未读");
            holder.tvTitle.setTextColor(fragment.getResources().getColor(R.color.textColorPrimary));
        }

        // The header appears only when the message asks for it. When hidden, its text is also
        // cleared so a recycled holder does not keep an old date.
        if (message.isShowDate()) {
            holder.dateItem.setVisibility(View.VISIBLE);
            holder.tvDate.setText(DateUtil.formatTimestamp("MM月dd日", message.getCreateTime()));
        } else {
            holder.dateItem.setVisibility(View.GONE);
            holder.tvDate.setText("");
        }

        // Captures the final message of this bind, so a tap always reports the message currently
        // shown in the row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.onMessageClick(message);
            }
        });
    }

    @Override
    public int getItemCount() {
        // For example, 20 messages while busy gives 21 items, with the footer last. A null list
        // while not busy gives 0.
        return (messages != null ? messages.size() : 0) + (callback.isBusy() ? 1 : 0);
    }

    static class DatalHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.rl_content_item)
        RelativeLayout mRlContentItem;
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.tv_tag)
        TextView tvTag;
        @Bind(R.id.dateItem)
        RelativeLayout dateItem;
        @Bind(R.id.tv_date)
        TextView tvDate;

        public DatalHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast to DatalHolder holds because onCreateViewHolder creates that holder for type 0.
        switch (getItemViewType(position)) {
            case 1:
                bindListener(holder);
                break;
            case 0:
                bindDataHolder((DatalHolder) holder, position);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 20 messages and busy, position 20 equals getItemCount() - 1 and yields 1. Every
        // other position yields 0, and when not busy all positions yield 0.
        return (this.callback.isBusy() && position == getItemCount() - 1) ? 1 : 0;
    }
}
