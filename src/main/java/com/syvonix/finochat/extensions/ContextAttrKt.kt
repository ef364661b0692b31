/*
 * Reads one attribute from the context's current theme. A color that cannot be resolved comes back
 * as -1, and a dimension that cannot be resolved comes back as 0. The TypedArray is recycled right
 * after each read.
 */
@file:JvmName("ContextAttrKt")

package com.syvonix.finochat.extensions

import android.content.Context

fun Context.getThemeColor(resId: Int): Int {
    val array = obtainStyledAttributes(intArrayOf(resId))
    val color = array.getColor(0, -1)
    array.recycle()
    return color
}

fun Context.getThemeDimensionPixelSize(resId: Int): Int {
    val array = obtainStyledAttributes(intArrayOf(resId))
    val dimension = array.getDimensionPixelSize(0, 0)
    array.recycle()
    return dimension
}
