/*
 * Lists the selectable items of an assist-layout conversation message as rows of titles and
 * reports a tapped row, with the message, to an optional AssistListener. setMessage copies the
 * items out of the message's layout and refreshes the list. onCreateViewHolder and
 * onBindViewHolder hand off to public helpers that inflate a row and fill in its title.
 */
package com.syvonix.finochat.modules.room.assist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvonix.finochat.R;
import com.syvonix.finochat.model.convo.assist.AssistItem;
import com.syvonix.finochat.model.convo.assist.AssistLayout;
import com.syvonix.finochat.model.convo.models.ConvoMessage;

import java.util.ArrayList;
import java.util.List;

public class AssistAdapter extends RecyclerView.Adapter {
    public interface AssistListener {
        void onItemClick(ConvoMessage message, AssistItem item);
    }

    private LayoutInflater inflater;
    /**
     * Clicks report the current value of this field, not the message that was set when the row was
     * bound.
     */
    private ConvoMessage message;
    private List<AssistItem> items = new ArrayList<>();
    private AssistListener listener;

    public AssistAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * A tap while no listener is set is ignored.
     */
    private void onItemClicked(AssistItem item, View v) {
        if(listener != null) {
            listener.onItemClick(message, item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public AssistViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.item_convo_assist, parent, false);
        return new AssistViewHolder(view);
    }

    public AssistAdapter setListener(AssistListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((AssistViewHolder) holder, position);
    }

    public void setMessage(ConvoMessage message) {
        this.message = message;

        // message.layout must be an AssistLayout or the cast throws. When its item list is null or
        // empty the method returns early: message is already replaced, but the old items stay
        // shown. For example, a message with 3 items followed by one with none still shows the 3.
        AssistLayout layout = (AssistLayout) message.layout;
        if (layout.params.items == null || layout.params.items.isEmpty()) {
            return;
        }

        this.items.clear();
        this.items.addAll(layout.params.items);
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }


    public void bindItem(AssistViewHolder holder, int position) {
        AssistItem item = this.items.get(position);
        holder.text.setText(item.title);

        // The click lambda captures this position's item, so a rebound row reports the item it
        // shows now.
        holder.itemView.setOnClickListener(v -> onItemClicked(item, v));
    }

    static class AssistViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        public AssistViewHolder(View itemView) {
            super(itemView);

            text = itemView.findViewById(R.id.convo_assist_text);
        }
    }
}
