/*
 * Reads device details through the App singleton, so App.getInstance() must already be set before
 * either method runs.
 */
package com.gx.tjyc.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.gx.tjyc.App;

public class DeviceInfo {
    /**
     * Only the lint warning is suppressed. Without the phone-state permission at runtime,
     * getDeviceId throws SecurityException.
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceId2() {
        TelephonyManager manager = (TelephonyManager) App.getInstance().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getDeviceId();
    }

    public static int getVersionCode() {
        int versionCode = 0;
        // If the package lookup fails, the exception is swallowed and the method returns 0 instead
        // of a real version code.
        try {
            versionCode = App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException ex) {
        }
        return versionCode;
    }
}
