/*
 * Stand-in for the VPN SDK's authentication step (the SDK can't be had): a step posts to the
 * gateway (doRequestAuth), the reply <Auth><Result>1</Result><Message/>...</Auth> says whether it
 * passed, and parseSubResult may refuse it further.
 */
package com.garsadex.ssl.service.auth;

import android.os.Bundle;

import com.garsadex.ssl.service.utils.xml.XmlReader;

import java.util.Map;

public abstract class Authentication {
    private static String sBaseUrl = "";

    protected final int mAuthType;
    protected int mResult;
    protected String mMessage;
    private Map<String, Object> mReply;

    protected Authentication(int authType) {
        mAuthType = authType;
    }

    /** The gateway's address. */
    public static void setBaseUrl(String url) {
        sBaseUrl = url;
    }

    protected String getBaseUrl() {
        return sBaseUrl;
    }

    protected String getUrlSuffix() {
        return "?auth_type=" + mAuthType;
    }

    protected abstract String doRequestAuth(String url, Bundle info);

    protected void parseSubResult(String result) {
    }

    /** Runs this step against the gateway; true when it passed, else getMessage() says why. */
    @SuppressWarnings("unchecked")
    public boolean auth(Bundle info) {
        mResult = 0;
        mMessage = null;
        String result = doRequestAuth(getBaseUrl(), info);
        Map<String, Object> xml = result == null ? null : XmlReader.parse(result);
        mReply = xml == null ? null : (Map<String, Object>) xml.get("Auth");
        if (mReply == null) {
            mMessage = result == null ? "网络异常" : "网关应答无效";
            return false;
        }
        mResult = "1".equals(mReply.get("Result")) ? 1 : 0;
        mMessage = (String) mReply.get("Message");
        parseSubResult(result);
        return mResult == 1;
    }

    public String getMessage() {
        return mMessage;
    }

    /** A value of the gateway's reply, e.g. "TwfID". */
    public String getReplyValue(String key) {
        return mReply == null ? null : (String) mReply.get(key);
    }
}
