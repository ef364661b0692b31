/*
 * Draws a filled chat bubble for a ShapeDrawable. onResize rebuilds the outline whenever the
 * drawable's size changes, and draw fills that stored path with the current color. The outline
 * matches BubbleImageView's: a rounded box inset by the tail width on the sender's side, plus a
 * triangular tail near the top. A pressed copy shares context and side, and setColor affects only
 * later draws.
 */
package com.syvonix.finochat.modules.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

/**
 * A chat bubble: a rounded box with a small tail at the top of the sender's side.
 */
public class BubbleShape extends Shape {
    public enum Side {
        LEFT, RIGHT
    }

    /**
     * Held so that dp can read the screen density each time it is called.
     */
    private final Context context;
    private final Side side;
    private int color;
    private final Path path = new Path();

    public BubbleShape(Context context, Side side, int color) {
        this.context = context;
        this.side = side;
        this.color = color;
    }

    /** A copy to show while pressed (its color set by the caller). */
    public BubbleShape createPressedShape() {
        // The copy starts with this color and has its own path, which is built when its drawable
        // is sized.
        return new BubbleShape(context, side, color);
    }

    public void setColor(int color) {
        this.color = color;
    }

    private float dp(float value) {
        return value * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onResize(float width, float height) {
        float tail = dp(8);
        float radius = dp(6);
        float top = dp(12);
        path.reset();
        // On the right side the box ends one tail width before the edge, leaving room for the tip
        // at x equal to width.
        RectF box = side == Side.LEFT ? new RectF(tail, 0, width, height) : new RectF(0, 0, width - tail, height);
        path.addRoundRect(box, radius, radius, Path.Direction.CW);
        if (side == Side.LEFT) {
            path.moveTo(tail, top);
            path.lineTo(0, top + tail / 2);
            path.lineTo(tail, top + tail);
        } else {
            path.moveTo(width - tail, top);
            path.lineTo(width, top + tail / 2);
            path.lineTo(width - tail, top + tail);
        }
        // Closes the tail triangle; it is added to the same path as the box and is not merged with
        // Path.op.
        path.close();
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // The paint comes from the caller, so color, style and anti-aliasing are set again on
        // every draw.
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        canvas.drawPath(path, paint);
    }
}
