/*
 * Sets item offsets so that grid columns are separated by equal gaps of spacing pixels, and the
 * outer edges are padded too when includeEdge is set; the column is the adapter position modulo
 * spanCount.
 */
package com.gx.tjyc.base.view.recyclerView;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Decoration which adjusts left, right, top and bottom item
 * decoration spacing. Doesn't support RTL layouts.
 *
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override public void getItemOffsets(Rect outRect, View view,
                                  RecyclerView parent,
                                  RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        int column = itemPosition % spanCount;

        if (includeEdge) {
            // With spanCount 3 and spacing 30, the columns get left/right offsets of 30/10, 20/20
            // and 10/30, so every gap between neighbors sums to 30; only the first row gets a top
            // offset.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            if (itemPosition < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (itemPosition >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
