/*
 * Stand-in for the VPN SDK's native helpers (the SDK can't be had): the authorization data is
 * encrypted with Crypto under the SDK's key, and the check is a form POST to the gateway.
 */
package com.garsadex.ssl.service.auth;

import com.garsadex.ssl.rdp.utils.crypto.Crypto;
import com.garsadex.ssl.service.utils.network.HttpConnect;

import java.util.Map;

public class AuthNativesManager {
    /** The key that the gateway shares for the authorization data. */
    public static final String AUTH_KEY = "garsadex-auth";

    private static final AuthNativesManager INSTANCE = new AuthNativesManager();

    public static AuthNativesManager getInstance() {
        return INSTANCE;
    }

    public String nEncryptoData(String data) {
        return new Crypto(AUTH_KEY).encrypt(data);
    }

    public String nDecryptoData(String data) {
        return new Crypto(AUTH_KEY).decrypt(data);
    }

    public String nRequetAuthorCheck(String url, Map<String, String> params, String method, String cipher)
            throws Exception {
        return new HttpConnect().requestStringWithURL(url, params);
    }
}
