/*
 * Hands out a lazily created shared instance that supplies the license service; the native sdkcore
 * library is loaded at class initialization, before any native license call can run.
 */
package com.syvonix.finchat.sdkcore.license;

import android.util.Log;

import com.syvonix.finchat.sdkcore.services.FinoLicenseServiceImpl;

public class SdkCoreClient {
    public SdkCoreClient(){
        Log.d("FinoChatSDKCoreClient", "SDKCore: FinoChatSDKCoreClient instance");
    }
    private static volatile SdkCoreClient instance = null;

    /**
     * Double-checked locking on the volatile field means this method creates only one instance,
     * even when first calls happen concurrently.
     */
    public static SdkCoreClient getInstance() {
        if (instance == null) {
            synchronized (SdkCoreClient.class) {
                if (instance == null) {
                    instance = new SdkCoreClient();
                }
            }
        }
        return instance;
    }

    // 加载授权校验所需的 native 库
    static {
        System.loadLibrary("sdkcore");
    }

    private LicenseService licenseService;

    /**
     * Creates the license service on the first call and returns that same object afterward.
     */
    public LicenseService getLicenseService() {
        if (licenseService == null) {
            licenseService = new FinoLicenseServiceImpl();
        }
        return licenseService;
    }

}
