/*
 * Draws group headers through a RecyclerView decoration. getItemOffsets leaves room above the
 * first item of each group, and onDrawOver paints the header into that room; the topmost visible
 * child's header is pinned at the top instead. A single header ViewHolder from the callbacks is
 * reused for every header. getHeader binds, measures and lays it out again for each position, so
 * each header must be drawn right after its own getHeader call.
 */
package com.gx.tjyc.base.view.recyclerView.stickyHeader;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws a header above the first item of each group (items with the same header id) and keeps the
 * header of the topmost group stuck to the top of the list until the next group pushes it away.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    private final StickyHeaderCallbacks callbacks;
    /**
     * Created on the first getHeader call and kept for the life of the decoration.
     */
    private RecyclerView.ViewHolder header;

    public StickyHeaderDecoration(StickyHeaderCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    private boolean hasHeader(int position) {
        return !callbacks.isHeaderPosition(position);
    }

    /**
     * A group starts at position 0, right after a header row, or wherever the header id changes.
     * For example, ids 5, 5, 7 make positions 0 and 2 the group starts.
     */
    private boolean isFirstOfGroup(int position) {
        return position == 0 || callbacks.isHeaderPosition(position - 1)
                || callbacks.getHeaderId(position) != callbacks.getHeaderId(position - 1);
    }

    private View getHeader(RecyclerView parent, int position) {
        if (header == null) {
            header = callbacks.onCreateHeaderViewHolder(parent);
        }
        callbacks.onBindHeaderViewHolder(header, position);
        View view = header.itemView;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A fixed layout height is used exactly; otherwise the header is measured at its wrapped
        // height.
        int heightSpec = lp != null && lp.height > 0
                ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        // Layout is needed so that getHeight returns the measured height and draw paints at that
        // size.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int top = 0;
        if (position != RecyclerView.NO_POSITION && hasHeader(position) && isFirstOfGroup(position)) {
            top = getHeader(parent, position).getHeight();
        }
        outRect.set(0, top, 0, 0);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || !hasHeader(position)) {
                continue;
            }
            // The first visible child always gets a header, even in the middle of a group; that
            // header is the sticky one.
            if (i != 0 && !isFirstOfGroup(position)) {
                continue;
            }
            View headerView = getHeader(parent, position);
            int height = headerView.getHeight();
            // The canvas is translated so that the header's bottom meets the child's top edge.
            int top = (int) child.getY() - height;
            if (i == 0) {
                // The top group's header sticks to the top, pushed up by the next group's header.
                top = Math.max(0, top);
                if (i + 1 < count) {
                    View next = parent.getChildAt(i + 1);
                    int nextPosition = parent.getChildAdapterPosition(next);
                    if (nextPosition != RecyclerView.NO_POSITION && hasHeader(nextPosition)
                            && isFirstOfGroup(nextPosition)) {
                        // The sticky header's bottom may not pass the top of the next group's
                        // header, which is next.getY() minus height. With height 40 and the next
                        // group's item at y 60, top becomes min(0, -20) = -20, so the old header
                        // slides up as the new one arrives. The sticky header's height is used for
                        // both headers here.
                        top = Math.min(top, (int) next.getY() - 2 * height);
                    }
                }
            }
            canvas.save();
            canvas.translate(0, top);
            headerView.draw(canvas);
            canvas.restore();
        }
    }
}
