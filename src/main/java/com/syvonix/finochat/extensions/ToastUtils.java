/*
 * Shows toasts from text or from a string resource. Resource ids are resolved with getText and
 * passed to the text overload, so styled resource text keeps its spans.
 */
package com.syvonix.finochat.extensions;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for notices, long ones for errors.
 */
public class ToastUtils {

    public static void showToast(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getText(resId));
    }

    public static void showErrorToast(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showErrorToast(Context context, int resId) {
        showErrorToast(context, context.getText(resId));
    }
}
