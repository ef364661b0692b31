/*
 * Measures display width by counting each character in the CJK ideograph range as two columns and
 * any other character as one. It also tests whether text consists only of ASCII digits.
 */
@file:JvmName("CharWidthKt")

package com.syvonix.finochat.extensions

fun CharSequence.countWidth() = foldRight(0) { c, acc ->
    acc + if (c.toString().matches(chineseRegex)) 2 else 1
}

fun CharSequence.isDigits() = matches(digitRegex)

private val chineseRegex = Regex("[\u4E00-\u9FA5]*")
private val englishRegex = Regex("[A-Za-z]*")
private val digitRegex = Regex("[0-9]*")
