/*
 * Lays visible children out left to right and wraps to a new row when a child, including its
 * horizontal margins, would push the row past the width inside the padding. onMeasure runs this
 * wrapping to total the row heights, and onLayout repeats it to place each child at its measured
 * size, recording how many children landed on each row. Rows are separated by the lineSpacing
 * attribute, and each row is as tall as its tallest child plus that child's vertical margins.
 */
package com.gx.tjyc.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.gx.tjyc.base.R;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup
{
    /**
     * Vertical gap in pixels added between consecutive rows, read from the FlowLayout_lineSpacing
     * attribute; it is 0 when the attribute is unset.
     */
    private int lineSpacing = 0;
    /**
     * Width inside the horizontal padding, refreshed on each layout pass.
     */
    private int availableWidth;
    List<View> views = new ArrayList();
    private Context context;
    /**
     * Number of children on each row from the latest layout pass, first row first; onLayout
     * rebuilds it from scratch every time it runs.
     */
    List<Integer> lineCounts = new ArrayList();

    public FlowLayout(Context context)
    {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        this.lineSpacing = typedArray.getDimensionPixelSize(R.styleable.FlowLayout_lineSpacing, 0);
        typedArray.recycle();
    }

    /**
     * Together with the two generateLayoutParams overrides, makes children inflated from XML or
     * added without params carry MarginLayoutParams, whose margins onMeasure and onLayout honor.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams()
    {
        return new ViewGroup.MarginLayoutParams(super.generateDefaultLayoutParams());
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs)
    {
        return new ViewGroup.MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams layoutParams)
    {
        return new ViewGroup.MarginLayoutParams(layoutParams);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int lineTop = getPaddingTop();
        int width = right - left;
        this.availableWidth = (width - paddingLeft - paddingRight);
        this.lineCounts.clear();
        // lineWidth starts at the total horizontal padding, so comparing it against the full width
        // is the same as comparing content against availableWidth. childStart is the x coordinate
        // where the next child's margin box begins.
        int lineWidth = paddingLeft + paddingRight;
        int childStart = paddingLeft;
        int lineCount = 0;
        int lineHeight = 0;
        for (int index = 0; index < getChildCount(); index++)
        {
            View child = getChildAt(index);
            // Visibility 8 is View.GONE: such children take no space and are not counted in
            // lineCounts.
            if (child.getVisibility() != 8)
            {
                int measuredWidth = child.getMeasuredWidth();
                int measuredHeight = child.getMeasuredHeight();
                LayoutParams layoutParams = child.getLayoutParams();
                int horizontalMargins;
                int verticalMargins;
                int childLeft;
                int childTop;
                int childRight;
                int childBottom;
                // These bounds assume the child stays on the current row; they are recomputed
                // below if it has to wrap.
                if (layoutParams instanceof MarginLayoutParams)
                {
                    MarginLayoutParams marginParams = (MarginLayoutParams) layoutParams;
                    horizontalMargins = marginParams.leftMargin + marginParams.rightMargin;
                    verticalMargins = marginParams.topMargin + marginParams.bottomMargin;
                    childLeft = childStart + marginParams.leftMargin;
                    childTop = lineTop + marginParams.topMargin;
                    childRight = marginParams.leftMargin + childStart + measuredWidth;
                    childBottom = marginParams.topMargin + lineTop + measuredHeight;
                } else
                {
                    childRight = childStart + measuredWidth;
                    childBottom = lineTop + measuredHeight;
                    verticalMargins = 0;
                    horizontalMargins = 0;
                    childTop = lineTop;
                    childLeft = childStart;
                }
                int occupiedWidth = horizontalMargins + measuredWidth;
                int occupiedHeight = verticalMargins + measuredHeight;
                // Example: width 300, padding 10 on each side, children 100 wide with no margins.
                // The first child gives 20+100 and the second 120+100, both of which fit, but the
                // third gives 220+100=320>300, so it starts row two.
                if (lineWidth + occupiedWidth > width)
                {
                    // the child does not fit: start a new line
                    this.lineCounts.add(Integer.valueOf(lineCount));
                    // The new row starts below the previous row's tallest child plus the spacing.
                    // A child wider than the whole row wraps even when it is first on its row,
                    // which records a 0 in lineCounts and adds one spacing gap.
                    lineTop += this.lineSpacing + lineHeight;
                    lineWidth = paddingLeft + paddingRight;
                    if (layoutParams instanceof MarginLayoutParams)
                    {
                        MarginLayoutParams marginParams = (MarginLayoutParams) layoutParams;
                        childLeft = paddingLeft + marginParams.leftMargin;
                        childTop = lineTop + marginParams.topMargin;
                        childRight = marginParams.leftMargin + paddingLeft + measuredWidth;
                        childBottom = marginParams.topMargin + lineTop + measuredHeight;
                        lineHeight = 0;
                        lineCount = 0;
                        childStart = paddingLeft;
                    } else
                    {
                        childRight = paddingLeft + measuredWidth;
                        childBottom = lineTop + measuredHeight;
                        childTop = lineTop;
                        childLeft = paddingLeft;
                        lineHeight = 0;
                        lineCount = 0;
                        childStart = paddingLeft;
                    }
                }
                child.layout(childLeft, childTop, childRight, childBottom);
                lineCount++;
                if (occupiedHeight > lineHeight) {
                    lineHeight = occupiedHeight;
                }
                lineWidth += occupiedWidth;
                childStart += occupiedWidth;
            }
        }
        // Adds the final row's count. With no visible children, this still records a single 0.
        this.lineCounts.add(Integer.valueOf(lineCount));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int lineTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int lineHeight = 0;
        int lineWidth = paddingLeft + paddingRight;
        for (int index = 0; index < getChildCount(); index++)
        {
            View child = getChildAt(index);
            if (child.getVisibility() != 8)
            {
                int horizontalMargins = 0;
                int verticalMargins = 0;
                LayoutParams layoutParams = child.getLayoutParams();
                if (layoutParams instanceof MarginLayoutParams)
                {
                    // heightUsed is the current row top, so each child's available height shrinks
                    // as rows stack up. widthUsed is 0 because wrapping is decided here, not by
                    // the child.
                    measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, lineTop);
                    MarginLayoutParams marginParams = (MarginLayoutParams) layoutParams;
                    horizontalMargins = marginParams.leftMargin + marginParams.rightMargin;
                    verticalMargins = marginParams.topMargin + marginParams.bottomMargin;
                } else
                {
                    measureChild(child, widthMeasureSpec, heightMeasureSpec);
                }
                int occupiedWidth = horizontalMargins + child.getMeasuredWidth();
                int occupiedHeight = verticalMargins + child.getMeasuredHeight();
                if (lineWidth + occupiedWidth > widthSize)
                {
                    lineTop += this.lineSpacing + lineHeight;
                    lineWidth = paddingLeft + paddingRight;
                    lineHeight = 0;
                }
                // The row height becomes the larger of the current row height and this child's
                // height with margins.
                if (occupiedHeight <= lineHeight) {
                    occupiedHeight = lineHeight;
                }
                lineWidth = occupiedWidth + lineWidth;
                lineHeight = occupiedHeight;
            }
        }
        // 1073741824 is MeasureSpec.EXACTLY, which keeps the given height. Otherwise the height is
        // the last row's top plus its height plus the bottom padding, not clamped to an AT_MOST
        // limit. Example: top padding 8, rows 40 and 50 high, spacing 6, bottom padding 8: row two
        // starts at 8+40+6=54, and 54+50+8=112.
        setMeasuredDimension(widthSize, heightMode == 1073741824 ? heightSize : lineTop + lineHeight + paddingBottom);
    }
}
