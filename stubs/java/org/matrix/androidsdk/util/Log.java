/*
 * Stand-in for the Matrix Android SDK's Log (not served): the platform log.
 */
package org.matrix.androidsdk.util;

public class Log {
    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        android.util.Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}
