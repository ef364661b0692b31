/*
 * A layout manager whose smoothScrollToPosition stops with the target item aligned to the list's
 * start edge. It does this with a LinearSmoothScroller whose vertical and horizontal snap
 * preferences are both SNAP_TO_START.
 */
package com.gx.tjyc.base.view.recyclerView.stickyHeader;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

/**
 * A LinearLayoutManager whose smooth scroll brings the target item to the top of the list, so a
 * jump to a group (e.g. a letter of the side bar) lands under its sticky header.
 */
public class SnappingLinearLayoutManager extends LinearLayoutManager {

    public SnappingLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Without these overrides, a LinearSmoothScroller moving down to an item stops as soon as
        // the item is fully visible at the bottom edge. Snapping to start puts the item at the top
        // instead.
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }

            @Override
            protected int getHorizontalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
