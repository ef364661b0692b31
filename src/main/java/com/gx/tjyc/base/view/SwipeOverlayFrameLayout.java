/*
 * Frame layout that watches each touch stream for a horizontal fling, reports it to a listener as
 * a left or right swipe, and still passes the events on to its children. A GestureDetector sees
 * each event unless swiping is off, or a child has asked to block interception and that request is
 * honored. A recognized swipe turns the current event into a cancel for the children. The block
 * request is cleared at each new touch-down.
 */
package com.gx.tjyc.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.Logger;

public class SwipeOverlayFrameLayout
        extends FrameLayout
{
    private GestureDetector gestureDetector;
    private float minHorizontalDistance;
    private SwipeListener swipeListener;
    private boolean swipeEnabled;
    private boolean disallowIntercept;
    private boolean disallowInterceptEnabled;
    private float verticalSlop;

    public SwipeOverlayFrameLayout(Context context)
    {
        super(context);
        initialize(context);
    }

    public SwipeOverlayFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialize(context);
    }

    public SwipeOverlayFrameLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    void initialize(Context context)
    {
        this.swipeEnabled = true;
        this.disallowInterceptEnabled = true;
        this.disallowIntercept = false;
        SwipeGestureListener gestureListener = new SwipeGestureListener();
        // Thresholds are in pixels: a swipe may drift at most 45 dp vertically and must travel
        // more than 65 dp horizontally.
        this.verticalSlop = DensityUtil.dip2px(context, 45.0F);
        this.minHorizontalDistance = DensityUtil.dip2px(context, 65.0F);
        this.gestureDetector = new GestureDetector(context.getApplicationContext(), gestureListener);
        this.gestureDetector.setIsLongpressEnabled(false);
    }

    /**
     * Returns true only when a listener is set, the fling passes the distance and dominance tests,
     * and the listener's own handler returns true.
     */
    boolean handleFling(MotionEvent startEvent, MotionEvent endEvent, float velocityX, float velocityY)
    {
        boolean handled = false;
        if (this.swipeListener != null)
        {
            float absVelocityX = Math.abs(velocityX);
            float absVelocityY = Math.abs(velocityY);
            float distanceX = Math.abs(endEvent.getX() - startEvent.getX());
            float distanceY = Math.abs(endEvent.getY() - startEvent.getY());
            // only a mostly horizontal fling counts as a swipe
            if (distanceY <= this.verticalSlop && distanceX > this.minHorizontalDistance && absVelocityY < absVelocityX && distanceY < distanceX)
            {
                // The sign of the horizontal velocity picks the direction; a positive value means
                // movement to the right.
                if (velocityX > 0.0F) {
                    handled = this.swipeListener.onSwipeRight();
                } else if (velocityX < 0.0F) {
                    handled = this.swipeListener.onSwipeLeft();
                }
            }
        }
        return handled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // Action 0 is ACTION_DOWN. Clearing the flag here means a child's block request lasts for
        // a single gesture only.
        if (event.getAction() == 0) {
            this.disallowIntercept = false;
        }
        if ((this.swipeEnabled) && ((!this.disallowIntercept) || (!this.disallowInterceptEnabled)) && (this.gestureDetector.onTouchEvent(event))) {
            // Action 3 is ACTION_CANCEL: children receive a cancel in place of this event, which
            // ends their own handling of the gesture.
            event.setAction(3);
        }
        // Always returns true, consuming the whole stream. Errors thrown while the children handle
        // the event are logged instead of propagating.
        try
        {
            super.dispatchTouchEvent(event);
            return true;
        } catch (Throwable throwable)
        {
            Logger.error(throwable);
        }
        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept)
    {
        // The parent is still told, and the flag is kept so that dispatchTouchEvent can stop
        // feeding the detector.
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
        this.disallowIntercept = disallowIntercept;
    }

    /**
     * When set to false, child block requests are ignored and the detector keeps running.
     */
    public void setDisallowInterceptEnabled(boolean disallowInterceptEnabled)
    {
        this.disallowInterceptEnabled = disallowInterceptEnabled;
    }

    public void setOnSwipeListener(SwipeListener swipeListener)
    {
        this.swipeListener = swipeListener;
    }

    public void setSwipeEnabled(boolean swipeEnabled)
    {
        this.swipeEnabled = swipeEnabled;
    }

    public static abstract interface SwipeListener
    {
        public abstract boolean onSwipeLeft();

        public abstract boolean onSwipeRight();
    }

    private class SwipeGestureListener
            extends GestureDetector.SimpleOnGestureListener
    {
        private SwipeGestureListener() {}

        @Override
        public boolean onFling(MotionEvent startEvent, MotionEvent endEvent, float velocityX, float velocityY)
        {
            return SwipeOverlayFrameLayout.this.handleFling(startEvent, endEvent, velocityX, velocityY);
        }
    }
}
