/*
 * Callbacks that the sticky header decoration uses to group positions by header id, to skip header
 * rows, and to create and bind its one reused header holder.
 */
package com.gx.tjyc.base.view.recyclerView.stickyHeader;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * What StickyHeaderDecoration asks the adapter: the group (header id) of each position, whether a
 * row is itself a header row (it gets none), and the header views.
 */
public interface StickyHeaderCallbacks {

    boolean isHeaderPosition(int position);

    long getHeaderId(int position);

    RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent);

    /**
     * Called before every measure and draw of the shared holder, with the position of the item the
     * header belongs to.
     */
    void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);
}
