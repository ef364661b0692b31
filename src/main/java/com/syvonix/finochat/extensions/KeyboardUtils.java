/*
 * Closes the soft keyboard through the input-method service, finding its window by the focused
 * view's window token.
 */
package com.syvonix.finochat.extensions;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The soft keyboard.
 */
public class KeyboardUtils {

    /** Hides the keyboard from the activity's focused view, if any. */
    public static void hideKeyboard(Activity activity) {
        // A null activity and an activity with nothing focused both leave view null, so the call
        // does nothing instead of throwing.
        View view = activity == null ? null : activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 hides the keyboard however it was shown.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
