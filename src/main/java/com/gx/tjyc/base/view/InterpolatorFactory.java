/*
 * Returns a new FastOutSlowInInterpolator on each call, so callers never share an instance.
 */
package com.gx.tjyc.base.view;

import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.animation.Interpolator;

/**
 * The easing curve of the progress drawings: slow start, fast middle, slow end.
 */
public class InterpolatorFactory {

    public static Interpolator create() {
        return new FastOutSlowInInterpolator();
    }
}
