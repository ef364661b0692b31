/*
 * Paints a progress indicator inside bounds on a host view's canvas. setCircleProgress and
 * setRectProgress choose either a static centered circle or a horizontal bar; each setter zeroes
 * the other value and schedules a redraw. When infinite is set or fadeStartTime is positive, draw
 * instead paints a looping cycle of staggered growing circles, which can fade out, and posts
 * another invalidate so that each frame schedules the next.
 */
package com.gx.tjyc.base.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * Draws indeterminate progress.
 */
final class ProgressDrawer {

    /**
     * One animation cycle in milliseconds; draw divides the time within a cycle by 20 to get a
     * percent from 0 to just under 100.
     */
    private static final int PROGRESS_ANIMATION_LENGTH = 2000;
    private static final Interpolator interpolator = InterpolatorFactory.create();

    private long fadeStartTime;

    private float circleProgress;
    private long startTime;

    private float rectProgress;
    private final Paint paint = new Paint();

    private boolean infinite;

    private final RectF clipRect = new RectF();

    private Rect bounds = new Rect();
    private View view;
    private int firstColor;
    private int secondColor;
    private int thirdColor;
    private int fourthColor;

    public ProgressDrawer(View view){
        this.view = view;
        firstColor = 0xb3000000;
        secondColor = 0x80000000;
        thirdColor = 0x4d000000;
        fourthColor = 0x1a000000;
    }
    /**
     * Draws a circle of radius cx, which is half the bounds width, centered at (cx, cy) and scaled
     * by the interpolated scale, so a scale of 1 spans the full width.
     */
    private void drawScaledCircle(Canvas canvas, float cx, float cy, int color, float scale) {
        paint.setColor(color);
        canvas.save();
        canvas.translate(cx, cy);
        float scaleValue = interpolator.getInterpolation(scale);
        canvas.scale(scaleValue, scaleValue);
        canvas.drawCircle(0, 0, cx, paint);
        canvas.restore();
    }

    private void drawCenterCircle(Canvas canvas, int px, int py) {
        paint.setColor(firstColor);
        // The radius grows with circleProgress: a width of 100 and a progress of 0.5 give a circle
        // of radius 25 centered at x 50.
        canvas.drawCircle(px, py, px * circleProgress, paint);
    }

    private void drawRectProgress(Canvas canvas, int px, int py) {
        paint.setColor(0x1a000000);
        // Paints a light track over the whole bounds, then a bar from the left edge: a width of
        // 200 and a rectProgress of 0.25 fill 50 pixels.
        canvas.drawRect(0, 0, px, py, paint);
        paint.setColor(firstColor);
        canvas.drawRect(0, 0, px * rectProgress, py, paint);
    }

    void setCircleProgress(float circleProgress) {
        this.circleProgress = circleProgress;
        this.rectProgress = 0;
        this.startTime = 0;
        ViewCompat.postInvalidateOnAnimation(view);
    }

    void setColors(int firstColor, int secondColor, int thirdColor, int fourthColor){
        this.firstColor = firstColor;
        this.secondColor = secondColor;
        this.thirdColor = thirdColor;
        this.fourthColor = fourthColor;
    }
    void draw(Canvas canvas) {
        int px = bounds.width();
        int py = bounds.height();

        int xPos = px / 2;
        int yPos = py / 2;

        // Saving first lets the single restoreToCount at the end undo the clip, the translation to
        // the top-left of bounds and any fade layer.
        int restoreCount = canvas.save();
        canvas.clipRect(bounds);
        canvas.translate(bounds.left, bounds.top);

        if (!infinite && fadeStartTime <= 0) {
            if (circleProgress > 0 && circleProgress <= 1) {
                drawCenterCircle(canvas, xPos, yPos);
            }

            if (rectProgress > 0 && rectProgress <= 1) {
                drawRectProgress(canvas, px, py);
            }

        } else {
            long next = AnimationUtils.currentAnimationTimeMillis();
            long progress = (next - startTime) % PROGRESS_ANIMATION_LENGTH;
            long number = (next - startTime) / PROGRESS_ANIMATION_LENGTH;
            float progressPercent = (progress/20f);
            int restoredLayer = 0;

            if (!infinite) {
                if ((next - fadeStartTime) >= 1000) {
                    fadeStartTime = 0;
                    return;
                }

                // The fraction of the 1000 ms fade that has elapsed; eased and multiplied by half
                // the width, it gives the half-width of a centered band that bounds an alpha-0
                // layer for the drawing below, and the band widens to the full width.
                float transparencyPercent = (((next - fadeStartTime) % 1000) / 10f)/100;

                float t = px / 2;
                float fadeCount = interpolator.getInterpolation(transparencyPercent) * t;

                clipRect.set(xPos - fadeCount, 0, xPos + fadeCount, py);
                canvas.saveLayerAlpha(clipRect, 0, 0);
                restoredLayer = 1;
            }

            // After the first cycle, the background in each quarter takes the color of the circle
            // that has just reached full size, so that circle merges into it.
            if ((number) == 0) {
                canvas.drawColor(firstColor);
            }else{
                if(progressPercent >= 0f && progressPercent < 25){
                    canvas.drawColor(fourthColor);
                }else if(progressPercent >= 25f && progressPercent < 50){
                    canvas.drawColor(firstColor);
                }else if(progressPercent >= 50 && progressPercent < 75){
                    canvas.drawColor(secondColor);
                }else{
                    canvas.drawColor(thirdColor);
                }
            }


            // Each circle's scale argument grows from 0 to 1 over half a cycle, and a new circle
            // starts every quarter; at percent 10 the first circle is at 0.7 and the second at
            // 0.2.
            if(progressPercent >= 0f && progressPercent <= 25){
                drawScaledCircle(canvas, xPos, yPos, firstColor, (progressPercent + 25)*2/100);
            }

            if(progressPercent >= 0f && progressPercent <= 50)
                drawScaledCircle(canvas, xPos, yPos, secondColor, (progressPercent*2)/100);

            if(progressPercent >= 25f && progressPercent <= 75)
                drawScaledCircle(canvas, xPos, yPos, thirdColor, (progressPercent - 25)*2/100);

            if(progressPercent >= 50f && progressPercent <= 100)
                drawScaledCircle(canvas, xPos, yPos, fourthColor, (progressPercent - 50)*2/100);

            if(progressPercent >= 75f && progressPercent <= 100)
                drawScaledCircle(canvas, xPos, yPos, firstColor, (progressPercent - 75)*2/100);

            if (circleProgress > 0) {
                if (restoredLayer == 1) {
                    // Pops the fade layer so the center circle is drawn afterwards at full
                    // opacity, on top of the fading animation.
                    canvas.restoreToCount(restoreCount);
                    restoreCount = canvas.save();
                    canvas.clipRect(bounds);
                    drawCenterCircle(canvas, xPos, yPos);
                }
            }

            ViewCompat.postInvalidateOnAnimation(view);
        }

        canvas.restoreToCount(restoreCount);
    }

    void setRectProgress(float rectProgress) {
        circleProgress = 0;
        this.rectProgress = rectProgress;
        startTime = 0;
        ViewCompat.postInvalidateOnAnimation(view);
    }

    void setBounds(int left, int top, int right, int bottom) {
        bounds.left = left;
        bounds.top = top;
        bounds.right = right;
        bounds.bottom = bottom;
    }
}
