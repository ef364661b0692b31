/*
 * Logs in with a session id. The encrypted twfid from the caller's bundle is decrypted and posted
 * as the twfid parameter to the login path. The raw response string is returned to Authentication,
 * or null on a network exception.
 */
package com.garsadex.ssl.service.auth;

import android.os.Bundle;

import com.garsadex.bugreport.logger.Log;
import com.garsadex.ssl.rdp.utils.crypto.Crypto;
import com.garsadex.ssl.service.utils.network.HttpConnect;

import java.util.HashMap;
import java.util.Map;

public class TwfIdAuth extends Authentication {
	private final static String TAG = "TwfidAuth";
	private static final String AUTH_URL = "/por/login_sid.csp";

    public TwfIdAuth() {
    	super(16);
    }

	@Override
	protected String doRequestAuth(String url, Bundle info) {
		url += AUTH_URL + getUrlSuffix();		
		Log.debug(TAG, "L3VPN TwfidAuth doRequestAuth URL:" + url);
		String result = null;

		Map<String, String> params = new HashMap<String, String>(); 
		// info must carry a twfid entry. Each call decrypts it with a new Crypto instance before
		// sending.
		String encryedTwfid = info.getString("twfid");
		Crypto cryptoService = new Crypto("STORAGE_KEY_PLACEHOLDER");
		String originalTwfid =  cryptoService.decrypt(encryedTwfid);
        params.put("twfid", originalTwfid);
		HttpConnect connect = new HttpConnect();
		try {
			result = connect.requestStringWithURL(url, params);
		} catch (Exception e) {
			Log.warn(TAG, "Network exception.", e);
		}
		return result;
	}
}
