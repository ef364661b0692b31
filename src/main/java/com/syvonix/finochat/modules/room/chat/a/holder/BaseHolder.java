/*
 * Base view holder that keeps the session, media cache, adapter, context and action listener that
 * every message row needs. setup must be called with these before bind, because bind and the
 * helpers read the adapter and the user id it stores. Subclasses call super.bind first so the
 * adapter is told which row is being shown.
 */
package com.syvonix.finochat.modules.room.chat.a.holder;

import android.content.Context;
import android.view.View;
import android.support.v7.widget.RecyclerView;

import com.syvonix.finochat.modules.room.chat.adapter.MessagesListAdapter;

import org.matrix.androidsdk.MXSession;
import org.matrix.androidsdk.adapters.MessageRow;
import org.matrix.androidsdk.db.MXMediasCache;
import org.matrix.androidsdk.rest.model.Event;

public abstract class BaseHolder extends RecyclerView.ViewHolder {
    protected MXSession session;
    protected MXMediasCache mediaCache;
    protected String myUserId;
    protected MessagesListAdapter adapter;
    protected Context context;
    protected MessagesListAdapter.MessageActionListener listener;

    // Own messages use positive view types, others negative ones.
    protected boolean isOwnMessage() {
        return getItemViewType() > 0;
    }

    /**
     * Strips the ownership sign from the view type, so own rows and others' rows with the same
     * magnitude get the same offset.
     */
    protected int getRowOffset() {
        return Math.abs(adapter.getItemViewType(getAdapterPosition()));
    }

    /**
     * Returns this so the call can be chained after construction. myUserId is read from the
     * session here, so isSentByMe only works after setup.
     */
    public BaseHolder setup(MessagesListAdapter adapter, MXSession session,
            MXMediasCache mediaCache, MessagesListAdapter.MessageActionListener listener) {
        this.adapter = adapter;
        this.session = session;
        this.myUserId = session.getMyUserId();
        this.mediaCache = mediaCache;
        this.listener = listener;
        return this;
    }

    public void bind(MessageRow row) {
        adapter.onRowShown(itemView, getAdapterPosition());
    }

    /**
     * Compares the sender with the session's user id, unlike isOwnMessage, which looks only at the
     * view type.
     */
    protected boolean isSentByMe(Event event) {
        return myUserId.equals(event.getSender());
    }

    protected BaseHolder(View itemView) {
        super(itemView);
        // The context is taken from the item view once and used by all subclasses for resources,
        // theme lookups and dp conversion.
        this.context = itemView.getContext();
    }
}
