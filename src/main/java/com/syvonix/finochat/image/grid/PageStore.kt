/*
 * Holds image paths and decoded bitmaps by index for the grid renderer; the path list only decides
 * how many cells are shown, capped at MAX_PAGES.
 */
package com.syvonix.finochat.image.grid

import android.graphics.Bitmap
import android.util.SparseArray

class PageStore {
    companion object {
        private val LOCK = Any()

        private var MAX_PAGES = 9  //一个图片或者一个宫格里最多显示多少张图片
    }

    var paths: List<String>? = null
    private var bitmaps: SparseArray<Bitmap>? = null
    var pageCount = 0

    val visiblePageCount: Int
        get() {
            val paths = this.paths
            return if (paths != null) {
                // For example, 12 paths give 9, 4 paths give 4, and no list gives 0.
                if (paths.size > MAX_PAGES) MAX_PAGES else paths.size
            } else 0
        }

    fun getBitmap(index: Int): Bitmap? {
        return if (bitmaps == null) {
            null
        } else bitmaps!!.get(index)
    }

    fun putBitmap(index: Int, bitmap: Bitmap?) {
        if (bitmaps == null) bitmaps = SparseArray<Bitmap>()
        synchronized(LOCK) { bitmaps!!.put(index, bitmap) }
    }

}
