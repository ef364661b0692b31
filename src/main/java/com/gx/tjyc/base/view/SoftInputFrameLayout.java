/*
 * Frame layout that keeps the left, top and right system window insets for itself, storing them in
 * insets, and passes only the bottom inset on to the normal inset handling.
 * computeSystemWindowInsets does this on API 19 and up, and onApplyWindowInsets does it on API 20
 * and up.
 */
package com.gx.tjyc.base.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

public class SoftInputFrameLayout
        extends FrameLayout
{
    /**
     * Holds the left, top and right insets at indices 0 to 2. Index 3 is not written here and
     * stays 0.
     */
    private int[] insets = new int[4];

    public SoftInputFrameLayout(Context context)
    {
        super(context);
    }

    public SoftInputFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SoftInputFrameLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public WindowInsets computeSystemWindowInsets(WindowInsets windowInsets, Rect rect)
    {
        if (Build.VERSION.SDK_INT >= 19)
        {
            this.insets[0] = rect.left;
            this.insets[1] = rect.top;
            this.insets[2] = rect.right;
            // Zeroing these sides before the super call leaves only the bottom inset in the rect.
            rect.left = 0;
            rect.top = 0;
            rect.right = 0;
        }

        return super.computeSystemWindowInsets(windowInsets, rect);
    }

    /**
     * Returns the live array, not a copy, so later inset changes show through to the caller.
     */
    public final int[] getInsets()
    {
        return insets;
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets windowInsets)
    {
        if (Build.VERSION.SDK_INT >= 20)
        {
            this.insets[0] = windowInsets.getSystemWindowInsetLeft();
            this.insets[1] = windowInsets.getSystemWindowInsetTop();
            this.insets[2] = windowInsets.getSystemWindowInsetRight();
            windowInsets = super.onApplyWindowInsets(windowInsets.replaceSystemWindowInsets(0, 0, 0, windowInsets.getSystemWindowInsetBottom()));
        }
        return windowInsets;
    }
}
