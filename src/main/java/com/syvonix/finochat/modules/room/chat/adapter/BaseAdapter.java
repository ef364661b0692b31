package com.syvonix.finochat.modules.room.chat.adapter;

import android.support.v7.widget.RecyclerView;

import org.matrix.androidsdk.adapters.MessageRow;
import org.matrix.androidsdk.rest.model.Event;

/**
 * Operations a chat message list adapter must provide over its MessageRow entries, located by
 * event id, id plus timestamp, Event or index.
 */
public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract void removeRow(String eventId);

    public abstract int indexOfRow(MessageRow row);

    public abstract void clearRows();

    public abstract MessageRow getRow(int yIndex);

    public abstract boolean isPaginating();

    public abstract void updateReadMarkerFromStore();

    public abstract MessageRow getRowById(String eventId);

    public abstract MessageRow getClosestRowFromTs2(String eventId, long ts);

    public abstract MessageRow getClosestRow(Event event);

    public abstract void addRow(MessageRow row);

    public abstract void addRow(MessageRow row, boolean notify);

    public abstract void onEventIdChanged(Event event, String oldEventId);

    public abstract int getMaxWidth();

    public abstract int getMaxHeight();

    public abstract void notifyRowChanged(MessageRow row);

    public abstract void prependRow(MessageRow row);

    public abstract MessageRow getClosestRowBeforeTs2(String eventId, long ts);

    public abstract void onLoadingStateChanged(boolean isLoading);

    public abstract void updateReadMarker(String eventId, String lastEventId);

    public abstract void setPaginating(boolean set);

    public abstract void resetReadMarker();

    public abstract void onDestroy();
}
