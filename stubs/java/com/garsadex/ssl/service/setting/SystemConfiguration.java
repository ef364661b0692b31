/* Stand-in for the VPN SDK's settings (the SDK can't be had). */
package com.garsadex.ssl.service.setting;

public class SystemConfiguration {
    private static final SystemConfiguration INSTANCE = new SystemConfiguration();

    public static SystemConfiguration getInstance() {
        return INSTANCE;
    }

    public String getAuthCipher() {
        return "AES";
    }
}
