/*
 * Drawable shape that fills a pie wedge starting at a configurable angle, clipped to the shape's
 * rectangle. Resizing rebuilds the clip and an enlarged oval; drawing uses both.
 */
package com.syvonix.finochat.modules.custom

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.shapes.RectShape
import kotlin.math.pow
import kotlin.math.sqrt

class ArcShape : RectShape() {
    private val clipPath = Path()
    private val bounds = RectF()
    private var startAngle: Float = 0.toFloat()
    /**
     * Fixed at zero, so the rounded-rect clip is a plain rectangle.
     */
    private val cornerRadius: Float = 0.toFloat()

    fun setStartAngle(angle: Float) {
        startAngle = angle
    }

    override fun draw(canvas: Canvas, paint: Paint) {
        canvas.save()
        canvas.clipPath(clipPath)
        canvas.rotate(-90f, bounds.centerX(), bounds.centerY())
        // After the -90° rotation, angle 0 points up. With startAngle 90, the wedge runs clockwise
        // from the 3 o'clock position for 270° back to 12 o'clock, leaving the top-right quarter
        // empty.
        canvas.drawArc(bounds, startAngle, (360 - startAngle), true, paint)
        canvas.restore()
    }

    override fun onResize(width: Float, height: Float) {
        super.onResize(width, height)

        clipPath.reset()
        clipPath.addRoundRect(rect(), cornerRadius, cornerRadius, Path.Direction.CW)
        bounds.set(rect())
        // enlarge the bound of drawing arcs
        val diagonal = sqrt(
                ((rect().width() / 2).toDouble().pow(2) + (rect().height() / 2).toDouble().pow(2))
        ) * 2
        // For a 100x100 rect the full diagonal is about 141.4, so the bounds grow by 91.4 on every
        // side. The wedge's curved edge then falls outside the clip. Both axes use half the width
        // as the base.
        bounds.inset(-(diagonal - rect().width() / 2).toFloat(), -(diagonal - rect().width() / 2).toFloat())
    }
}
