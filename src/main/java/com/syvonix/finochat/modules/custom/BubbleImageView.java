/*
 * Clips the image to a bubble outline on every draw. The outline is a rounded rectangle inset by
 * the tail width on the tail's side, joined with a triangular tail near the top. Sizes are in dp,
 * scaled by the screen density, so the bubble keeps its shape across screens.
 */
package com.syvonix.finochat.modules.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A picture cut to a chat bubble's shape, its tail on the left (0, others' messages) or on the
 * right (1, own messages).
 */
public class BubbleImageView extends ImageView {
    private int arrowPosition;
    private final Path path = new Path();

    public BubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setArrowPosition(int arrowPosition) {
        this.arrowPosition = arrowPosition;
        // Redraws so the clip follows the new side at once.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float tail = 8 * density;
        float radius = 6 * density;
        float top = 12 * density;
        float w = getWidth();
        float h = getHeight();
        path.reset();
        // Any value other than 0 puts the tail on the right.
        RectF box = arrowPosition == 0 ? new RectF(tail, 0, w, h) : new RectF(0, 0, w - tail, h);
        path.addRoundRect(box, radius, radius, Path.Direction.CW);
        Path arrow = new Path();
        float edge = arrowPosition == 0 ? tail : w - tail;
        arrow.moveTo(edge, top);
        // The tail's tip sits on the view's outer edge, halfway down the tail: at density 2, top
        // is 24 px and tail is 16 px, so the tip is at y 32.
        arrow.lineTo(arrowPosition == 0 ? 0 : w, top + tail / 2);
        arrow.lineTo(edge, top + tail);
        arrow.close();
        // The union makes the tail part of the clip; without it the tail area would be cut away.
        path.op(arrow, Path.Op.UNION);
        // save and restore keep the clip from reaching anything drawn after the image.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
