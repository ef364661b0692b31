/*
 * RelativeLayout that lets one child, chosen by id, be dragged inside the layout's bounds using
 * ViewDragHelper. The child's size and position can be read back as fractions of the layout. The
 * child is bound in onFinishInflate and again in setDragViewId, and dragging is enabled only when
 * findViewById finds it. The clamp callbacks store each new position in dragViewX and dragViewY,
 * and a layout-change listener refreshes those values from the view. onLayout runs
 * RelativeLayout's layout only when the bounds change, so a pass with unchanged bounds does not
 * move the dragged child back to its laid-out position.
 */
package com.gx.tjyc.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.gx.tjyc.util2.Logger;

public class DragLayout extends RelativeLayout {
    private ViewDragHelper dragHelper;
    private int dragViewId;
    private View dragView;
    private boolean dragEnabled;
    private int dragViewX;
    private int dragViewY;

    public DragLayout(Context context) {
        super(context);
        initDragHelper();
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDragHelper();
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragHelper();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DragLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initDragHelper();
    }

    private void initDragHelper() {
        // A sensitivity of 1f keeps ViewDragHelper's default touch-slop threshold.
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    private void bindDragView() {
        try {
            dragView = findViewById(dragViewId);
            // This listener copies the view's current X and Y after each layout, keeping the
            // fraction getters in step with positions not produced by a drag.
            addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (dragView != null) {
                        dragViewX = (int) dragView.getX();
                        dragViewY = (int) dragView.getY();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        dragEnabled = dragView != null;
    }

    public float getDragViewHeight() {
        // For a 200px-tall view in an 800px layout this returns 0.25. Before layout the divisor is
        // 0, and float division then gives Infinity or NaN rather than throwing.
        return dragEnabled ? dragView.getHeight() / (float) getHeight() : 0;
    }

    public float getDragViewLeft() {
        return dragEnabled ? dragViewX / (float) getWidth() : 0;
    }

    public float getDragViewTop() {
        return dragEnabled ? dragViewY / (float) getHeight() : 0;
    }

    public float getDragViewWidth() {
        return dragEnabled ? dragView.getWidth() / (float) getWidth() : 0;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindDragView();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // On UP or CANCEL the helper's drag state is reset and the event is not intercepted. Every
        // other action is left to the helper to decide.
        boolean consume = false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dragHelper.cancel();
                break;
            default:
                //捕获 touch 事件
                consume = dragHelper.shouldInterceptTouchEvent(ev);
        }
        return consume;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Logger.debug("DragLayout onLayout() called with: " + "changed = [" + changed + "], l = [" + l + "], t = [" + t + "], r = [" + r + "], b = [" + b + "]");
        if (changed) {
            super.onLayout(changed, l, t, r, b);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this layout so the helper can go
        // on tracking it.
        return true;
    }

    public void setDragViewId(int dragViewId) {
        this.dragViewId = dragViewId;
        bindDragView();
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            if (dragEnabled) {
                final int topBound = getPaddingTop();
                // The bottom bound keeps the whole view inside the layout. For a 1000px-high
                // layout, a 200px view and no padding, top -30 clamps to 0 and top 900 clamps to
                // 800.
                final int bottomBound = getHeight() - dragView.getHeight();

                final int newTop = Math.min(Math.max(top, topBound), bottomBound);
                dragViewY = newTop;
                return newTop;
            } else {
                return super.clampViewPositionVertical(child, top, dy);
            }
        }

        @Override
        public void onEdgeTouched(int edgeFlags, int pointerId) {
            super.onEdgeTouched(edgeFlags, pointerId);
        }

        @Override
        public void onViewReleased(View child, float xvel, float yvel) {
            super.onViewReleased(child, xvel, yvel);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Redraws after each move so the offset child is repainted at its new position.
            invalidate();
        }

        @Override
        public boolean tryCaptureView(View view, int pointerId) {
            //child view 是否可以被 drag
            return dragEnabled && view == dragView;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (dragEnabled) {
                final int leftBound = getPaddingLeft();
                final int rightBound = getWidth() - dragView.getWidth();

                // The same clamping applies horizontally: with width 600, a 100px view and no
                // padding, left 550 becomes 500.
                final int newLeft = Math.min(Math.max(left, leftBound), rightBound);
                dragViewX = newLeft;
                return newLeft;
            } else {
                return super.clampViewPositionHorizontal(child, left, dx);
            }
        }

        @Override
        public void onEdgeDragStarted(int state, int pointerId) {
            if (dragEnabled) {
                //捕获 child view，返回被捕获得child view 到 onViewCaptured() 中
                dragHelper.captureChildView(dragView, pointerId);
            }
        }

        @Override
        public void onViewCaptured(View child, int pointerId) {
            super.onViewCaptured(child, pointerId);
        }
    }
}
