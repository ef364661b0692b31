package com.syvonix.finochat.modules.room.chat.adapter;

import android.support.v7.widget.RecyclerView;

import org.matrix.androidsdk.adapters.MessageRow;
import org.matrix.androidsdk.rest.model.Event;

/**
 * Operations a chat message list adapter must provide over its MessageRow entries, located by
 * event id, id plus timestamp, Event or index.
 */
public abstract class MessageAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract void removeRowById(String eventId);

    public abstract void removeRow(MessageRow row);

    public abstract int indexOfRow(MessageRow row);

    public abstract void clearAll();

    public abstract MessageRow getRowAt(int yIndex);

    public abstract boolean hasMoreHistory();

    public abstract void refresh();

    public abstract MessageRow getRowByEventId(String eventId);

    public abstract MessageRow getRowByIdAndTime(String eventId, long ts);

    public abstract MessageRow getRowForEvent(Event event);

    public abstract void addRow(MessageRow row);

    public abstract void insertRow(MessageRow row, boolean isRealTimeEvent);

    public abstract void updateEvent(Event event, String highlightEventId);

    public abstract int getFirstIndex();

    public abstract int getLastIndex();

    public abstract void updateRow(MessageRow row);

    public abstract void removeLoadingRow();

    public abstract MessageRow createRowFor(String contentUrl, long l);

    public abstract void setLoadingVisible(boolean visible);

    public abstract void replaceEventId(String draftId, String eventId);

    public abstract void setPaginating(boolean set);

    public abstract void release();
}
