/*
 * Three unrelated helpers: copying plain text to the clipboard, colouring a keyword and converting
 * dp to px with rounding.
 */
package com.syvonix.finochat.extensions;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * Copying text, marking a keyword in a text, and dp to px.
 */
public class ClipboardUtils {

    public static void copyText(Context context, CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** The text with each occurrence of keyword in color. */
    public static SpannableString highlight(int color, String text, String keyword) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        // Null text has already become an empty SpannableString, so null or empty inputs come back
        // unmarked.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return spannable;
        }
        int index = text.indexOf(keyword);
        while (index >= 0) {
            // Each match needs its own span, because setting the same span object again would move
            // it instead of adding a second one.
            spannable.setSpan(new ForegroundColorSpan(color), index, index + keyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the match, so matches never overlap: "aaa" with "aa" marks
            // only 0 to 2.
            index = text.indexOf(keyword, index + keyword.length());
        }
        return spannable;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds, e.g. 10 dp at density 1.5 gives 15.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
