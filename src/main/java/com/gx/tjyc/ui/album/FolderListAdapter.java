/*
 * Hooks ImageFolder items into a RecyclerView through BaseRecyclerAdapter, which receives the
 * activity and the list; the create and bind overrides add no views or binding of their own.
 */
package com.gx.tjyc.ui.album;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.gx.tjyc.base.view.recyclerView.BaseRecyclerAdapter;

import java.util.List;

/**
 * Currently creates no holders; onCreateViewHolder returns null.
 */
public class FolderListAdapter extends BaseRecyclerAdapter<ImageFolder, RecyclerView.ViewHolder> {
    public FolderListAdapter(Activity context, List<ImageFolder> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }
}
