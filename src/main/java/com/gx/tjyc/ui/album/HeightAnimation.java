/*
 * Grows or shrinks a view's layout height between two values as the animation runs, writing the
 * new height into the layout params on each frame.
 */
package com.gx.tjyc.ui.album;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates the height of a view.
 */
public class HeightAnimation extends Animation {
    protected final int startHeight;
    protected float heightDelta;

    protected final View view;

    public HeightAnimation(View view, int startHeight, int endHeight) {
        this.view = view;
        this.startHeight = startHeight;
        heightDelta = endHeight - startHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // Height is linear in interpolated time: from 100 to 300 the delta is 200, so at time 0.5
        // the height is 100 + 200 * 0.5 = 200.
        view.getLayoutParams().height = (int) (startHeight + heightDelta * interpolatedTime);
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
