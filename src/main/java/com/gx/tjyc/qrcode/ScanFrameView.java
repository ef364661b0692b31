/*
 * The overlay view for the scanner. Each onDraw recomputes a centred square whose side is two
 * thirds of the view's shorter side. It dims the four bands around the square and strokes the
 * square's border. While the line is shown, it also moves the line and schedules the next frame of
 * that animation.
 */
package com.gx.tjyc.qrcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * The scan window drawn over the camera preview: the area outside a centred square is dimmed,
 * the square has a frame, and a scan line may run down it.
 */
public class ScanFrameView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private boolean showLine = true;
    private int lineTop;

    public ScanFrameView(Context context) {
        super(context);
    }

    public void setIsShowLine(boolean showLine) {
        this.showLine = showLine;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // For example, a 1080 x 1920 view gives side 720 and a frame from 180,600 to 900,1320.
        int side = Math.min(width, height) * 2 / 3;
        frame.set((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.WHITE);
        canvas.drawRect(frame, paint);

        if (showLine && side > 0) {
            paint.setColor(Color.GREEN);
            // The line moves 8 px per frame and wraps back to the top at the square's side. With
            // side 720, it crosses in 90 frames.
            lineTop = (lineTop + 8) % side;
            canvas.drawLine(frame.left, frame.top + lineTop, frame.right, frame.top + lineTop, paint);
            // Only the square is redrawn, every 30 ms. Turning the line off ends the loop, because
            // no later draw posts again.
            postInvalidateDelayed(30, frame.left, frame.top, frame.right, frame.bottom);
        }
    }
}
