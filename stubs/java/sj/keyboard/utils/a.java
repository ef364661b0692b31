/*
 * Stand-in for the XhsEmoticonsKeyboard library (sj.keyboard, not served): EmoticonsKeyboardUtils: the
 * soft keyboard's default height, dp to px, opening and closing the soft keyboard.
 */
package sj.keyboard.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class a {
    /** The height the panels take before the soft keyboard has told its own. */
    public static int a(Context context) {
        return a(context, 250);
    }

    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Closes the soft keyboard. */
    public static void a(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Opens the soft keyboard on the box. */
    public static void a(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /** Whether the activity is full screen. */
    public static boolean a(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }
}
