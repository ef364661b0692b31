/*
 * Gives the view focus, then asks the system input-method service to show the keyboard for it as
 * an implicit request, which the system may decline.
 */
package com.syvonix.finochat.extensions;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Opens the soft keyboard on a view.
 */
public class InputMethodUtils {

    public static void showSoftInput(Context context, View view) {
        // Focus comes first because the input method shows only for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
