/*
 * Maps the numeric code to one Android permission and returns true if it is already granted;
 * otherwise starts the system request and returns false, and the answer arrives later in the
 * activity's onRequestPermissionsResult.
 */
package com.syvonix.finochat.extensions;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Checks a runtime permission by its code (2 storage, 3 camera, 4 microphone) and asks for it when it is
 * missing.
 */
public class PermissionChecker {

    /** @return whether the permission is granted now; if not, the user has been asked. */
    public static boolean checkPermission(int code, Activity activity) {
        // Any code other than 3 or 4, including 2, falls through to WRITE_EXTERNAL_STORAGE.
        String permission = code == 4 ? Manifest.permission.RECORD_AUDIO
                : code == 3 ? Manifest.permission.CAMERA : Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The code is also the request code, so the result callback can tell which permission was
        // asked for.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, code);
        return false;
    }
}
