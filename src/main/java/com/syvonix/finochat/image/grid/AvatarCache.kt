/*
 * Derives one fixed file path from a prefix and a cell-path list, so saveBitmap writes the merged
 * avatar there and file reads it back.
 */
package com.syvonix.finochat.image.grid

import android.graphics.Bitmap
import com.syvonix.finochat.extensions.AppConfig
import com.syvonix.finochat.extensions.FileUtils
import com.syvonix.finochat.extensions.Md5Utils
import java.io.File

class AvatarCache(cacheIdPrefix: String, bitmaps: PageStore) {

    private val cacheId: String

    val file: File
        get() = File(cacheId)

    init {
        cacheId = buildCacheId(cacheIdPrefix, bitmaps)
    }

    fun saveBitmap(bitmap: Bitmap): File {
        val file = File(cacheId)
        FileUtils.saveBitmap(file, bitmap)
        return file
    }

    /**
     * Prefix r with two visible paths a and b yields r_0a_1b, hashed with MD5 under
     * AppConfig.roomAvatarDir; a null paths list appends null instead.
     */
    private fun buildCacheId(cacheIdPrefix: String, bitmaps: PageStore): String {
        val bitmapCount = bitmaps.visiblePageCount
        val builder = StringBuilder(cacheIdPrefix)
        for (i in 0 until bitmapCount) {
            val path = bitmaps.paths?.get(i)
            builder.append("_").append(i).append(path)
        }

        return AppConfig.roomAvatarDir + File.separator + Md5Utils.md5(builder.toString())
    }
}
