/*
 * Draws up to nine page bitmaps as square cells on one width-by-height bitmap. The constructor
 * reads the visible count from PageStore once to fix the column count and cell size, so paths must
 * be set before construction. createMergedBitmap creates the bitmap and runs drawGrid. drawGrid
 * picks a layout by visible count and passes each cell rectangle to drawCell.
 */
package com.syvonix.finochat.image.grid

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.support.v4.content.ContextCompat
import com.syvonix.finochat.R

class GridBitmapRenderer(
        private val mContext: Context,
        private val width: Int,
        private val height: Int,
        private val mStore: PageStore) {

    companion object {
        /**
         * Gap in pixels between cells and at the outer edges.
         */
        private var maxCount = 6  //之间相隔的间距
    }

    private var rows: Int = 0
    val cellSize: Int

    /**
     * computeGridSize must run first because cellSize reads rows. At width 300, one page gives
     * (300-12)/2 = 144, two to four pages give (300-18)/2 = 141, and five to nine give (300-24)/3
     * = 92.
     */
    init {
        computeGridSize()
        cellSize = (width - maxCount * (rows + 1)) / if (rows <= 1) 2 else rows
    }

    private fun drawGrid(canvas: Canvas) {
        //背景
        canvas.drawColor(ContextCompat.getColor(mContext, R.color.color_dedee1))

        val visibleSize = mStore.visiblePageCount
        // These are the centre lines offset by maxCount/2, so cells placed against them leave a
        // maxCount gap across the middle.
        val halfHeightCount = (height + maxCount) / 2
        val halfHeightCount2 = (height - maxCount) / 2
        val halfWidthCount = (width + maxCount) / 2
        val halfWidthCount2 = (width - maxCount) / 2
        val heightTop = (height - cellSize) / 2
        for (idx in 0 until visibleSize) {
            val row = idx / rows
            val col = idx % rows

            // 计算得到的单个图片的左和上
            val left: Int
            when (rows) {
                1 -> {
                    // With one column the cell is moved in by half a cell: at width 300 it spans
                    // 0.5*144+6 = 78 to 222, which is centred; top is worked out the same way.
                    left = ((col + 0.5f) * cellSize + (col + 1) * maxCount).toInt()
                }
                else -> {
                    // Base grid: nine pages at width 300 give lefts of 6, 104 and 202, and a last
                    // right edge of 294.
                    left = col * cellSize + (col + 1) * maxCount
                }
            }
            val top: Int
            when (rows) {
                1 -> {
                    top = ((row + 0.5f) * cellSize + (row + 1) * maxCount).toInt()
                }
                else -> {
                    top = row * cellSize + (row + 1) * maxCount
                }
            }
            val right = (left + cellSize)
            val bottom = (top + cellSize)

            val bitmap = mStore.getBitmap(idx)

            when (visibleSize) {
                1 -> {
                    drawCell(canvas, left, top, right, bottom, bitmap)
                }
                // Both cells keep their base lefts and are centred vertically by heightTop.
                2 -> {
                    //2格的情况下


                    drawCell(canvas, left, heightTop, right, heightTop + cellSize, bitmap)
                }
                3 -> {//3格的情况下


                    // Cell 0 sits alone above and uses heightTop as its left, which centres it
                    // when height equals width; cells 1 and 2 form a row below the centre.
                    when (idx) {
                        0 ->
                            drawCell(canvas, heightTop, top, heightTop + cellSize, bottom, bitmap)
                        else ->
                            drawCell(canvas, cellSize * (idx - 1) + maxCount * (idx), halfHeightCount, cellSize * idx + maxCount * (idx), halfHeightCount + cellSize, bitmap)
                    }
                }
                4 -> drawCell(canvas, left, top, right, bottom, bitmap)
                5 ->//五格特殊处理
                    when (idx) {
                        // At width 300 the two top cells span 55–147 and 153–245, leaving a
                        // 6-pixel gap on the centre line; cells 2–4 fill the row below.
                        0 -> drawCell(canvas, halfWidthCount2 - cellSize, halfWidthCount2 - cellSize, halfWidthCount2, halfWidthCount2, bitmap)
                        1 -> drawCell(canvas, halfWidthCount, halfWidthCount2 - cellSize, halfWidthCount + cellSize, halfWidthCount2, bitmap)
                        else -> drawCell(canvas, cellSize * (idx - 2) + maxCount * (idx - 1), halfHeightCount, cellSize * (idx - 1) + maxCount * (idx - 1), halfHeightCount + cellSize, bitmap)
                    }
                6 ->//六格特殊处理  宫格效果
                    when {
                        // Two rows of three, ending and starting maxCount/2 either side of the
                        // vertical centre.
                        idx < 3 -> drawCell(canvas, cellSize * (idx) + maxCount * (idx + 1), halfHeightCount2 - cellSize, cellSize * (idx + 1) + maxCount * (idx + 1), halfHeightCount2, bitmap)
                        else -> drawCell(canvas, cellSize * (idx - 3) + maxCount * (idx - 2), halfHeightCount, cellSize * (idx - 2) + maxCount * (idx - 2), halfHeightCount + cellSize, bitmap)
                    }
                7 ->//七格特殊处理  宫格效果
                    when {
                        // One cell at the top, a full row at heightTop, then three cells starting
                        // half a cell plus maxCount/2 below the centre.
                        idx == 0 -> drawCell(canvas, heightTop, maxCount, heightTop + cellSize, maxCount + cellSize, bitmap)
                        idx in 1..3 -> drawCell(canvas, cellSize * (idx - 1) + maxCount * (idx), heightTop, cellSize * idx + maxCount * (idx), heightTop + cellSize, bitmap)
                        else -> drawCell(canvas, cellSize * (idx - 4) + maxCount * (idx - 3), halfHeightCount + cellSize / 2, cellSize * (idx - 3) + maxCount * (idx - 3), halfHeightCount + cellSize / 2 + cellSize, bitmap)
                    }
                8 ->//八格特殊处理  宫格效果
                    when {
                        // As with seven pages, but with two top cells placed about the centre line
                        // as in the five-page layout.
                        idx == 0 -> drawCell(canvas, halfWidthCount2 - cellSize, maxCount, halfWidthCount2, maxCount + cellSize, bitmap)
                        idx == 1 -> drawCell(canvas, halfWidthCount, maxCount, halfWidthCount + cellSize, maxCount + cellSize, bitmap)
                        idx in 2..4 -> drawCell(canvas, cellSize * (idx - 2) + maxCount * (idx - 1), heightTop, cellSize * (idx - 1) + maxCount * (idx - 1), heightTop + cellSize, bitmap)
                        else -> drawCell(canvas, cellSize * (idx - 5) + maxCount * (idx - 4), halfHeightCount + cellSize / 2, cellSize * (idx - 4) + maxCount * (idx - 4), halfHeightCount + cellSize / 2 + cellSize, bitmap)
                    }
                9 -> drawCell(canvas, left, top, right, bottom, bitmap)
            }
        }
    }

    private fun drawCell(canvas: Canvas, left: Int, top: Int, right: Int, bottom: Int, bitmap: Bitmap?) {
        var tempBitmap: Bitmap? = bitmap
        // A missing bitmap falls back to a resource decode; if that also yields nothing, the cell
        // keeps the background colour.
        if (tempBitmap == null && mStore.pageCount > 0) {
            tempBitmap = BitmapFactory.decodeResource(mContext.resources, mStore.pageCount)
        }
        if (tempBitmap != null) {
            canvas.drawBitmap(tempBitmap, null, Rect(left, top, right, bottom), null)
        }
    }

    private fun computeGridSize() {
        rows = when {
            mStore.visiblePageCount < 3 -> mStore.visiblePageCount
            mStore.visiblePageCount <= 4 -> 2
            else -> 3
        }
    }

    fun createMergedBitmap(): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawGrid(canvas)
        canvas.save()
        canvas.restore()
        return bitmap
    }
}
