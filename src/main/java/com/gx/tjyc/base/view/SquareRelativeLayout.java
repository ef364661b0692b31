/*
 * RelativeLayout that fixes one side from its measure spec and derives the other by multiplying it
 * by ratio. With orientation 0 the width drives the height; any other value lets the height drive
 * the width. The resulting pair is passed to RelativeLayout as exact specs, so children are
 * measured within that box.
 */
package com.gx.tjyc.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.gx.tjyc.base.R;

public class SquareRelativeLayout
        extends RelativeLayout
{
    private float ratio;
    private int squareOrientation;

    public SquareRelativeLayout(Context context)
    {
        this(context, null, 0);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SquareRelativeLayout);
        this.ratio = typedArray.getFloat(R.styleable.SquareRelativeLayout_ratio, 1.0F);
        this.squareOrientation = typedArray.getInt(R.styleable.SquareRelativeLayout_orientation, 0);
        typedArray.recycle();
    }

    /**
     * EXACTLY (1073741824) returns the spec size, AT_MOST (-2147483648) falls out of the switch to
     * the smaller of the minimum and the spec size, and UNSPECIFIED returns the minimum.
     */
    private static int resolveSquareSize(int minSize, int measureSpec)
    {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode)
        {
            default:
                return minSize;
            case 1073741824:
                return size;
            case -2147483648:
        }
        return Math.min(minSize, size);
    }

    public float getRatio()
    {
        return this.ratio;
    }

    public int getSquareOrientation()
    {
        return this.squareOrientation;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Only the driving side of this first pass is used; super.onMeasure then sets the final
        // size, which replaces the other side.
        setMeasuredDimension(resolveSquareSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSquareSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        if (this.squareOrientation == 0)
        {
            int measuredWidth = getMeasuredWidth();
            // Example: width 400 with ratio 0.75 gives height 300. The cast truncates, so ratio
            // 0.333 gives 133.
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(measuredWidth, 1073741824), View.MeasureSpec.makeMeasureSpec((int)(measuredWidth * this.ratio), 1073741824));
        } else
        {
            int measuredHeight = getMeasuredHeight();
            super.onMeasure(View.MeasureSpec.makeMeasureSpec((int)(measuredHeight * this.ratio), 1073741824), View.MeasureSpec.makeMeasureSpec(measuredHeight, 1073741824));
        }
    }

    /**
     * A new layout is requested only on a real change, since the ratio feeds directly into
     * onMeasure.
     */
    public void setRatio(float ratio)
    {
        if (ratio != this.ratio)
        {
            this.ratio = ratio;
            requestLayout();
        }
    }

    /**
     * Any value other than 0 selects height-driven sizing.
     */
    public void setSquareOrientation(int squareOrientation)
    {
        if (this.squareOrientation != squareOrientation)
        {
            this.squareOrientation = squareOrientation;
            requestLayout();
        }
    }
}
