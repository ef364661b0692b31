/*
 * Draws 1dp lines in the home_divider colour between the cells of a grid RecyclerView and reserves
 * room for them. getItemOffsets uses getSpanCount and the adapter's item count to ask the two edge
 * helpers whether a position is in the last row or the last column. It then sizes the gap to the
 * right of and below that cell. onDraw paints a band under and a band to the right of every
 * attached child, whatever its position. Grid and staggered-grid layout managers are handled; any
 * other manager gives a span count of -1, and both edge checks then return false.
 */
package com.gx.tjyc.ui.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.gx.tjyc.R;
import com.gx.tjyc.util2.DensityUtil;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * One drawable is reused for every band, and its bounds are reset before each draw.
     */
    private Drawable divider;

    /**
     * Kept for resource lookup and for dp-to-pixel conversion in every offset and band.
     */
    private Context context;

    public GridDividerDecoration(Context context) {
        this.context = context;

        ColorDrawable dividerDrawable = new ColorDrawable();
        dividerDrawable.setColor(this.context.getResources().getColor(R.color.home_divider));
        this.divider = dividerDrawable;
    }

    private int getSpanCount(RecyclerView parent) {
        // -1 is returned for managers of neither grid kind; the edge checks never divide by it,
        // because they test for the same two types first.
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }

        return spanCount;
    }

    /**
     * For a grid or a vertical staggered grid, a position is in the last column when pos + 1 is a
     * multiple of spanCount: with 4 spans that is 3, 7, 11. For a horizontal staggered grid the
     * count is rounded down to a multiple of spanCount, and positions at or past it qualify: 10
     * items with 3 spans give 9, so only position 9 qualifies.
     */
    private boolean isRightEdge(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            //如果是最后一列，则不需要绘制右边
            if ((pos + 1) % spanCount == 0) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                //如果是最后一列，则不需要绘制右边
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            } else {
                childCount = childCount - childCount % spanCount;
                //如果是最后一列，则不需要绘制右边
                if (pos >= childCount) {
                    return true;
                }
            }
        }

        return false;
    }

    private boolean isBottomEdge(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Rounding down to whole rows marks only the items of an incomplete last row. 10 items
            // in 4 spans give 8, so positions 8 and 9 qualify; with exactly 8 items no position
            // qualifies.
            childCount = childCount - childCount % spanCount;
            if (pos >= childCount) {
                //如果是最后一行，则不需要绘制底部
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            //StaggeredGridLayoutManager且纵向滚动
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                childCount = childCount - childCount % spanCount;
                //如果是最后一行，则不需要绘制底部
                if (pos >= childCount) {
                    return true;
                }
            } else {
                //如果是最后一行，则不需要绘制底部
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Drawn beneath the items, horizontal bands first and then vertical ones.
        drawHorizontalDividers(c, parent);
        drawVerticalDividers(c, parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // Uses the adapter's total item count rather than the attached children, so the edge tests
        // work on adapter positions.
        int spanCount = getSpanCount(parent);
        int childCount = parent.getAdapter().getItemCount();
        // The bottom-edge test runs first, so an item in both the last row and the last column
        // gets the last-row offset: 1dp on the right and nothing below. A last-column item
        // elsewhere gets 1dp below and nothing on the right. Every other item gets 1dp on both
        // sides.
        if (isBottomEdge(parent, itemPosition, spanCount, childCount)) {
            outRect.set(0, 0, DensityUtil.dip2px(context, 1.0F), 0);
        } else if (isRightEdge(parent, itemPosition, spanCount, childCount)) {
            outRect.set(0, 0, 0, DensityUtil.dip2px(context, 1.0F));
        } else {
            outRect.set(0, 0, DensityUtil.dip2px(context, 1.0F), DensityUtil.dip2px(context, 1.0F));
        }

    }

    public void drawHorizontalDividers(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            // The extra 1dp past the right margin fills the corner where this band meets the same
            // child's vertical band.
            final int right = child.getRight() + params.rightMargin + DensityUtil.dip2px(context, 1.0F);
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + DensityUtil.dip2px(context, 1.0F);

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }


    public void drawVerticalDividers(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            // The vertical band starts at the child's right margin and spans its height, including
            // the top and bottom margins.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + DensityUtil.dip2px(context, 1.0F);

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
