package com.gx.tjyc.base.view.recyclerView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * LinearLayoutManager that sizes the RecyclerView to wrap its measured items
 * when they fit into the available space.
 */
public class WrapContentLinearManager extends LinearLayoutManager {

    private int measuredSize[] = new int[2];

    public WrapContentLinearManager(Context context) {
        super(context);
    }

    public WrapContentLinearManager(Context context, int orientation,
                                    boolean reverseLayout) {
        super(context, orientation, reverseLayout);

    }


    /**
     * Measure a child view and calculate the bounding box in a local (0,0)
     * reference frame. After it the {@code outDimensions} contains the size of
     * measured child.
     *
     * @param recycler
     * @param position the position of the to measure child
     * @param widthSpec
     * @param heightSpec
     * @param outDimensions the array updated with the child's dimension
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                              int heightSpec, int[] outDimensions) {
        // The child is taken from the recycler only to be measured and is handed back with
        // recycleView afterwards.
        View child = recycler.getViewForPosition(position);
        super.measureChildWithMargins(child, 0, 0);


        if (child != null) {
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();

            final int hPadding = getPaddingLeft() + getPaddingRight() + getLeftDecorationWidth(child) + getRightDecorationWidth(child);
            final int vPadding = +getPaddingTop() + getPaddingBottom() + getTopDecorationHeight(child) + getBottomDecorationHeight(child);

            // Child specs come from the passed specs minus the summed padding values, honouring
            // the child's own width and height.
            int wSpec = ViewGroup.getChildMeasureSpec(widthSpec, hPadding, p.width);
            int hSpec = ViewGroup.getChildMeasureSpec(heightSpec, vPadding, p.height);
            child.measure(wSpec, hSpec);

            // Size of the child including its margins.
            outDimensions[0] = p.leftMargin + p.rightMargin
                    + getDecoratedMeasuredWidth(child);
            outDimensions[1] = p.bottomMargin + p.topMargin
                    + getDecoratedMeasuredHeight(child);

            recycler.recycleView(child);
        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state,
                                  int widthSpec, int heightSpec) {

        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int height = 0;
        int width = 0;
        // Every item is measured on each pass, so the cost grows with the item count.
        for (int i = 0; i < getItemCount(); i++) {
            // When the orientation is horizontal, widths are summed and each item gets an UNSPECIFIED width so it
            // reports its natural size, while the height comes from the first item only. Otherwise
            // width and height swap roles.
            if(getOrientation() == HORIZONTAL){
                measureChild(recycler, i,
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(heightSize, heightMode), measuredSize);
                width = width + measuredSize[0];
                if(i == 0){
                    height = measuredSize[1];
                }
            }else{
                measureChild(recycler, i,
                        View.MeasureSpec.makeMeasureSpec(widthSize, widthMode),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), measuredSize);
                height = height+measuredSize[1];
                if(i == 0){
                    width = measuredSize[0];
                }
            }

        }
        // === Measuring self dimensions ===

        if(height < heightSize && width < widthSize){

            // Reached only when both totals are strictly below the available sizes; three 100 px
            // items against 800 px give 300, so the list wraps. Otherwise super.onMeasure decides.
            switch (widthMode) {
                case View.MeasureSpec.EXACTLY:
                    // RecyclerView takes exact width that was set.
                    width = widthSize;
                    break;
            }

            switch (heightMode) {
                case View.MeasureSpec.EXACTLY:
                    // RecyclerView takes exact height that was set.
                    height = heightSize;
                    break;
            }
            setMeasuredDimension(width, height);
        }else{
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }
}
