/*
 * Builds an encrypted plist request describing the device and author rank, posts it through
 * AuthNativesManager, and turns the decrypted plist reply into an AuthorManager.AuthorResult.
 * During login, doRequestAuth sends the request to the auth endpoint and parseSubResult handles
 * the reply. timerCheck makes the same round trip on its own against the check endpoint. Both
 * paths build the request with formatAuthorReqXml, which first records the random code and rank in
 * AuthorManager. Both read the reply with parseAuthInfoResult, which stores the result back in
 * AuthorManager.
 */
package com.garsadex.ssl.service.auth;

import android.os.Bundle;
import android.text.TextUtils;

import com.garsadex.ssl.common.DeviceIDManger;
import com.garsadex.ssl.service.setting.SystemConfiguration;
import com.garsadex.ssl.service.utils.logger.Log;
import com.garsadex.ssl.service.utils.xml.XmlReader;

import java.util.HashMap;
import java.util.Map;

public final class AuthorAuth extends Authentication{
	public final static String TAG = "AuthorizationAuth";
    public final static String AUTHOR_CHECK_URL = "/por/check_emm.csp";
	public final static String AUTH_URL = "/por/emm_auth.csp";
	public final static String KEY_VER = "2";
    /**
     * Placeholders are filled in this order: mobileid, rank, user name, device name, random. The
     * argument order in formatAuthorReqXml must match, and both %d slots need ints.
     */
    private final static String AUTHOR_REQ_XML = 
		    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
		    "<plist version=\"1.0\">\n" +
		    "<dict>\n" + 
		    "<key>mobileid</key>\n" +
		    "<string>%s</string>\n" +
		    "<key>auth_rank</key>\n" +
		    "<integer>%d</integer>\n" +
		    "<key>user_name</key>\n" +
		    "<string>%s</string>\n" +
		    "<key>dev_name</key>\n" +
		    "<string>%s</string>\n" +		    
		    "<key>random</key>\n" +
		    "<integer>%d</integer>\n" + 
		    "</dict></plist>";	
	private static class ObjectNullException extends Exception {
	}
	/**
	 * Turns a null lookup into an exception, so each parse method falls into its single catch
	 * block instead of going on with a missing map.
	 */
	private void checkNullThrow(Object obj) throws ObjectNullException {
		if (obj == null) {
			throw new ObjectNullException();
		}
	}
	public AuthorAuth() {
		super(10);
	}	
	private String formatAuthorReqXml() {
		String mobileid = DeviceIDManger.getInstance().getMobileId();
		int auth_rank = AuthorManager.getInstance().getAuthorRank();
		String user_name = AuthorManager.getInstance().mAuthorUserName;
        String dev_name = DeviceIDManger.getInstance().getDeviceName();
		int random = DeviceIDManger.getInstance().getRandCode();
        // Without this, a null user name would be written as the text null inside the string
        // element.
        if (null == user_name) {
        	user_name = "";
        }
        // The random code and rank are saved before sending, so the values on record match this
        // request. parseAuthInfoResult later passes the reply's values to doParamCheck.
        AuthorManager.getInstance().mParamCheck.setCheckInfo(random, auth_rank);
		return String.format(AUTHOR_REQ_XML, mobileid, auth_rank, user_name, dev_name, random);
	}		
	protected String doRequestAuth(String url, Bundle info) {
		String result = null;
		// Appends the auth path and suffix to the caller's base URL. timerCheck builds its URL
		// from getBaseUrl instead.
		url += AUTH_URL + getUrlSuffix();
		Map<String, String> maps = new HashMap<String, String>();		
		maps.put("key_ver", KEY_VER);
		String authorReq = formatAuthorReqXml();
		String encryedAuthorReq = AuthNativesManager.getInstance().nEncryptoData(authorReq);		
		maps.put("auth_info", encryedAuthorReq);		
		String authCipher = SystemConfiguration.getInstance().getAuthCipher();
		try {
			// On a network exception the result stays null and is returned as is.
			result = AuthNativesManager.getInstance().nRequetAuthorCheck(url, maps, "POST", authCipher);
		} catch (Exception e) {
			Log.warn(TAG, "Network exception.", e);
		}		
		return result;
	}
    public AuthorManager.AuthorResult parseAuthInfoResult(String decryedAuthorReq) {
		int ret;
        int interval = -1;
        int rank = -1;
		try {
			Map<String, Object> xmlResult = XmlReader.parse(decryedAuthorReq);
			checkNullThrow(xmlResult);
			Map<String, Object> propResultMap = (Map<String, Object>) xmlResult.get("auth");
			checkNullThrow(propResultMap);
			// Any missing key makes parseInt throw, and fields parsed before it keep their values.
			// A reply with ret and interval but no rank reports that interval with rank -1 and ret
			// -3.
			ret = Integer.parseInt((String) propResultMap.get("ret"));
			interval = Integer.parseInt((String) propResultMap.get("interval"));
            rank = Integer.parseInt((String) propResultMap.get("rank"));
			int random = Integer.parseInt((String)propResultMap.get("random"));
			AuthorManager.ParamCheck check = new AuthorManager.ParamCheck(random, rank);
			// The ret read from the reply is replaced by whatever doParamCheck returns for the
			// echoed random and rank.
			ret = AuthorManager.getInstance().doParamCheck(check, ret);
		} catch (Exception e) {
			ret = -3;
			Log.error(TAG, e.getMessage());
		}
        AuthorManager.AuthorResult authorResult = new AuthorManager.AuthorResult(ret, interval, rank);
        // The result is stored on every call, including the -3 failure case.
        AuthorManager.getInstance().setAuthorizationResult(authorResult);
		return authorResult;
	}
	protected void parseSubResult(String result) {
		try {
			Map<String, Object> xmlResult = XmlReader.parse(result);
			checkNullThrow(xmlResult);
			Map<String, Object> tempResultMap = (Map<String, Object>) xmlResult.get("Auth");
			checkNullThrow(tempResultMap);
			String encrypt_data = (String) tempResultMap.get("AuthInfo");
			String decryedAuthorReq = "";
			if (!TextUtils.isEmpty(encrypt_data)) {				
				decryedAuthorReq = AuthNativesManager.getInstance().nDecryptoData(encrypt_data);
			}
			AuthorManager.AuthorResult authorResult = parseAuthInfoResult(decryedAuthorReq);
			// Only a negative code marks the login as failed. Other codes leave mResult and
			// mMessage untouched.
			if (authorResult.mRet < 0) {
				mResult = 0;  // Authorization fail.
				mMessage = AuthorManager.getInstance().getAuthorErrorString(authorResult.mRet);
			}			
		} catch (Exception e) {
			Log.error(TAG, e.getMessage());
		}
	}
    public AuthorManager.AuthorResult timerCheck() {
    	String result = null;
		String url = getBaseUrl() + AUTHOR_CHECK_URL + getUrlSuffix();
		Map<String, String> maps = new HashMap<String, String>();		
		maps.put("key_ver", KEY_VER);
		String authorReq = formatAuthorReqXml();
		String encryedAuthorReq = AuthNativesManager.getInstance().nEncryptoData(authorReq);
		maps.put("auth_info", encryedAuthorReq);		
		String authCipher = SystemConfiguration.getInstance().getAuthCipher();
		try {
			result = AuthNativesManager.getInstance().nRequetAuthorCheck(url, maps, "POST", authCipher);
		} catch (Exception e) {
			Log.warn(TAG, "Network exception.", e);
			// A network failure returns -4 without reaching parseAuthInfoResult, so
			// AuthorManager's stored result is not updated.
			return new AuthorManager.AuthorResult(-4, -1, -1);
		}
		String decryedAuthorReq = AuthNativesManager.getInstance().nDecryptoData(result);
		AuthorManager.AuthorResult authorResult = parseAuthInfoResult(decryedAuthorReq);
		return authorResult;
	} 
}
