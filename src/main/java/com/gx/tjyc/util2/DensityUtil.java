/*
 * Static helpers that take what they need from a Context or Activity, or from App.getAppContext
 * for file paths. They cover unit and screen sizes from display metrics, showing and hiding the
 * soft keyboard, the version name and ANDROID_ID, image and cache files, a dial intent, the first
 * IPv4 address and the active network state. None keep state between calls. The file helpers
 * create folders and return File objects but never create the files themselves.
 */
package com.gx.tjyc.util2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.gx.tjyc.App;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Screen sizes, the soft keyboard, files, the network and the device.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        // Adds 0.5 before the cast so the result rounds to nearest: 10 dp at density 1.5 is 15.0,
        // giving 15, and 3 dp at 1.5 is 4.5 + 0.5 = 5.0, giving 5 rather than 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Hides the keyboard of the activity's focused view. */
    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        // Falls back to the decor view when nothing has focus. The decor view belongs to the same
        // window, so its token still lets the keyboard be closed.
        hideSoftInput(activity, view != null ? view : activity.getWindow().getDecorView());
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(Context context, View view) {
        // Focus is requested first because the input method attaches to the focused view.
        // SHOW_IMPLICIT marks this as a request the user did not make directly.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name gives "" rather than an exception.
            return "";
        }
    }

    /** A new, empty-named jpg in the app's pictures folder (camera output, saved pictures). */
    public static File createImageFile() {
        File dir = App.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            // getExternalFilesDir returns null when external storage is not available, and
            // internal storage is used instead.
            dir = new File(App.getAppContext().getFilesDir(), "pictures");
        }
        dir.mkdirs();
        // The name is IMG_ plus the current milliseconds, so two calls in the same millisecond
        // return the same path.
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /** A new file in the cache folder. */
    public static File createCacheFile() {
        // Always ends in .jpg, and ImageUtils.compressImage writes JPEG bytes into it.
        return getCacheFile("cache_" + System.currentTimeMillis() + ".jpg");
    }

    /** The cache folder's file of this name. */
    public static File getCacheFile(String name) {
        File dir = App.getAppContext().getCacheDir();
        dir.mkdirs();
        return new File(dir, name);
    }

    /** Opens the dialler with the number. */
    public static void callPhone(Activity activity, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // ACTION_DIAL opens the dialler with the number filled in but does not place the call, so
        // no call permission is needed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The device's first IPv4 address that isn't loopback, or "" when it has none. */
    public static String getLocalIp() {
        try {
            // Walks the interfaces and their addresses in the order the system gives and returns
            // the first match. On a device with both Wi-Fi and mobile data, either address may
            // come back.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure lands here, including a SocketException or a null interface list given
            // to Collections.list, and the method then returns "".
            Logger.error(e);
        }
        return "";
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Needs the ACCESS_NETWORK_STATE permission. A missing service and no active network both
        // count as offline.
        return info != null && info.isConnected();
    }
}
