/*
 * Receives a license check's outcome through separate licensed and unlicensed callbacks.
 */
package com.syvonix.finchat.sdkcore.license;

public interface LicenseCallback {
    /**
     * 已授权回调
     */
    void onLicensed();

    /**
     * 未授权回调
     */
    void onUnlicensed();

}
