/*
 * Unlike TextUtils.isEmpty, text made only of blanks counts as empty: "  " gives true.
 */
package com.gx.tjyc.util2;

/**
 * Text checks.
 */
public class TextUtil {

    /** Null, or nothing but blanks. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }
}
