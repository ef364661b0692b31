/*
 * Draws dividers between RecyclerView items, using the size and drawable that a DividerProvider
 * gives for each adapter position. getItemOffsets reserves the divider size as top space above
 * each item, and onDraw paints the drawable into that gap. Both must therefore get the same size
 * from the provider for a position. The Drawable constructor wraps one drawable in a provider that
 * skips the first item.
 */
package com.gx.tjyc.base.view.recyclerView.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider above each item, of the size and drawable that the provider gives for its
 * position (size 0: no divider).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Both methods get the adapter position of the item below the divider. onDraw asks for the
     * drawable only when the size is above 0.
     */
    public interface DividerProvider {
        int getDividerSize(int position, RecyclerView parent);

        Drawable getDividerDrawable(int position, RecyclerView parent);
    }

    private final DividerProvider provider;

    public DividerItemDecoration(DividerProvider provider) {
        this.provider = provider;
    }

    /**
     * The same drawable, at its own height, above every item but the first.
     */
    public DividerItemDecoration(final Drawable divider) {
        this(new DividerProvider() {
            @Override
            public int getDividerSize(int position, RecyclerView parent) {
                // A drawable whose intrinsic height is 0 or less still gets a 1 px line. Position
                // 0 gets none, so nothing is drawn above the list.
                return position == 0 ? 0 : divider.getIntrinsicHeight() > 0 ? divider.getIntrinsicHeight() : 1;
            }

            @Override
            public Drawable getDividerDrawable(int position, RecyclerView parent) {
                return divider;
            }
        });
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view without an adapter position gets no offset, and the provider is not asked about
        // it.
        outRect.set(0, position == RecyclerView.NO_POSITION ? 0 : provider.getDividerSize(position, parent), 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            int size = provider.getDividerSize(position, parent);
            Drawable divider = size > 0 ? provider.getDividerDrawable(position, parent) : null;
            if (divider != null) {
                // The gap ends at the child's top minus its top margin, so the divider sits just
                // above that margin. For example, top 120, margin 8 and size 2 give bounds from
                // 110 to 112, spanning the width inside the list's padding.
                int bottom = child.getTop() - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin;
                divider.setBounds(left, bottom - size, right, bottom);
                divider.draw(c);
            }
        }
    }
}
