package com.syvonix.finchat.sdkcore.license;

import android.content.Context;

import com.syvonix.finchat.sdkcore.model.SdkConfig;

import java.util.Map;

/**
 * License checking and access to the licensed configuration.
 */
public interface LicenseService {
    /**
     * 授权校验
     *
     * @param context  上下文
     * @param params   构建参数（app_key、api_url）
     * @param callback 回调
     */
    void checkLicense(final Context context,
                      final Map<String, String> params,
                      final LicenseCallback callback);

    /**
     * Configuration built from the current license state.
     */
    SdkConfig getClient();
}
