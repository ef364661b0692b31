/*
 * Wraps SharedPreferences so that each call opens the named private file, or the default
 * preferences when name is null, and then reads or writes one key. Writes are committed with
 * apply. The boolean methods and the three-argument getString always use the default file.
 */
package com.syvonix.finochat.extensions;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Shared-preference access: without a file name the app's default preferences are used.
 */
public class PreferenceUtil {

    /**
     * The file is resolved again on every call, and the same name gives the same file.
     */
    private static SharedPreferences prefs(Context context, String name) {
        return name == null ? PreferenceManager.getDefaultSharedPreferences(context)
                : context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context, null).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a read straight
        // after sees the new value.
        prefs(context, null).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return getString(context, null, key, defValue);
    }

    public static String getString(Context context, String name, String key, String defValue) {
        return prefs(context, name).getString(key, defValue);
    }

    public static void putString(Context context, String name, String key, String value) {
        prefs(context, name).edit().putString(key, value).apply();
    }

    public static void remove(Context context, String name, String key) {
        // Removing a key that isn't there leaves the file as it was.
        prefs(context, name).edit().remove(key).apply();
    }
}
