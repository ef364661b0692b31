/*
 * Checks for a usable camera by opening the default camera and releasing it at once. Any exception
 * from Camera.open counts as no camera, and the finally block releases the camera on every path.
 */
package com.gx.tjyc.util2;

import android.hardware.Camera;

/**
 * Device checks.
 */
public class DeviceUtils {

    /** Whether a camera can be opened now (there is one and no other app holds it). */
    public static boolean isCameraAvailable() {
        Camera camera = null;
        try {
            camera = Camera.open();
            return camera != null;
        } catch (Exception e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }
}
