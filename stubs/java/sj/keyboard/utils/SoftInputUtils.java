/*
 * Stand-in for the XhsEmoticonsKeyboard library (sj.keyboard, not served): SoftInputUtils, which closes
 * the soft keyboard.
 */
package sj.keyboard.utils;

import android.view.View;

public class SoftInputUtils {
    public static void hide(View view) {
        a.a(view);
    }
}
