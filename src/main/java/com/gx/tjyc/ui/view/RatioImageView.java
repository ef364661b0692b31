/*
 * ImageView whose height is capped at its width. onMeasure passes the given width as an AT_MOST
 * height spec, so a 300px-wide slot allows the image a height of at most 300px.
 */
package com.gx.tjyc.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * @DESC : 高度不超过宽度的ImageView
 */
public class RatioImageView extends ImageView {
    private final float ratio=1f;

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // The parent's height spec is discarded entirely, so an exact height set by the parent is
        // also replaced by this cap.
        super.onMeasure(widthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST));
    }
}
