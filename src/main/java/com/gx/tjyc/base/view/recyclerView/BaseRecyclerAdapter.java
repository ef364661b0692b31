package com.gx.tjyc.base.view.recyclerView;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.Collection;
import java.util.List;

/**
 *
 * A simple RecyclerView.Adapter with slightly better API that takes care of
 * wrapping and managing a generified List of items which should be displayed.
 *
 *
 * @param <M> generic type of items which are displayed in the list
 * @param <VH> generic View Holder
 */
public abstract class BaseRecyclerAdapter<M, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected final Activity activity;

    protected final LayoutInflater layoutInflater;

    protected List<M> items;

    /** Tells the "load more" footer whether more pages exist and starts the next one. */
    protected LoadMoreScrollListener.DecorationCallback loadMoreCallback;

    public BaseRecyclerAdapter(Activity activity, List<M> items) {
        this.activity = activity;
        this.layoutInflater = activity.getLayoutInflater();
        // The list is kept by reference, so it must be mutable for the add, remove and clear
        // helpers, and changes made here show in the caller's list.
        this.items = items;
        setHasStableIds(true);
    }

    public BaseRecyclerAdapter(Activity activity, List<M> items, LoadMoreScrollListener.DecorationCallback loadMoreCallback) {
        this(activity, items);
        this.loadMoreCallback = loadMoreCallback;
    }

    /** The holder must be a LoadMoreViewHolder made with the same callback. */
    protected void bindFooter(RecyclerView.ViewHolder holder) {
        ((LoadMoreViewHolder) holder).bind(loadMoreCallback);
    }

    @Override public int getItemCount() {
        return items.size();
    }

    public void removeItem(M item) {
        // Removes only the first equal element; every change triggers a full notifyDataSetChanged.
        items.remove(item);
        notifyDataSetChanged();
    }

    public void addItems(Collection<? extends M> newItems) {
        // A null collection is ignored without notifying.
        if (newItems != null) {
            items.addAll(newItems);
            notifyDataSetChanged();
        }
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override public long getItemId(int position){
        // Ids equal positions, so removing an item shifts the ids of every later one.
        return position;
    }

    public M getItem(int position) {
        return items.get(position);
    }
}
