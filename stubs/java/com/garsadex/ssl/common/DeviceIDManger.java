/* Stand-in for the VPN SDK's device identity (the SDK can't be had). */
package com.garsadex.ssl.common;

import android.os.Build;

import java.security.SecureRandom;
import java.util.UUID;

public class DeviceIDManger {
    private static final DeviceIDManger INSTANCE = new DeviceIDManger();
    private final String mMobileId = UUID.randomUUID().toString();
    private final SecureRandom mRandom = new SecureRandom();

    public static DeviceIDManger getInstance() {
        return INSTANCE;
    }

    public String getMobileId() {
        return mMobileId;
    }

    public String getDeviceName() {
        return Build.MODEL;
    }

    public int getRandCode() {
        return mRandom.nextInt(Integer.MAX_VALUE);
    }
}
