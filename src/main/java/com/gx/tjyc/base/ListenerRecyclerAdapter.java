/*
 * Adds a LoadMoreScrollListener.DecorationCallback, given at construction, to BaseRecyclerAdapter,
 * so subclasses can pass it to their view holders.
 */
package com.gx.tjyc.base;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.gx.tjyc.base.view.recyclerView.BaseRecyclerAdapter;
import com.gx.tjyc.base.view.recyclerView.LoadMoreScrollListener;
import com.gx.tjyc.base.view.recyclerView.LoadMoreViewHolder;

import java.util.List;

public abstract class ListenerRecyclerAdapter<M,VH extends RecyclerView.ViewHolder> extends
        BaseRecyclerAdapter<M,VH>{
    protected LoadMoreScrollListener.DecorationCallback callback;
    public ListenerRecyclerAdapter(Activity activity, List<M> items, LoadMoreScrollListener.DecorationCallback callback){
        super(activity,items);
        this.callback = callback;
    }

    /**
     * The holder must be a LoadMoreViewHolder; any other holder fails the cast with a
     * ClassCastException.
     */
    protected final void bindListener(RecyclerView.ViewHolder holder) {
       ((LoadMoreViewHolder)holder).bind(callback);
    }

}
