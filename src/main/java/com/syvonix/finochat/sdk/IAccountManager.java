/*
 * Account operations: reading and clearing cache size, checking login state, logging in with a
 * password or token, logging out, and setting up with an access token. Results come back through
 * FinoCallBack.
 */
package com.syvonix.finochat.sdk;

import android.app.Activity;

public interface IAccountManager {

    void getCacheSize(Activity activity, FinoCallBack<String> callBack);

    void clearCacheSize(Activity activity, FinoCallBack<Void> callBack);

    boolean isLogin();

    void login(String username, String password, FinoCallBack callback) throws IllegalArgumentException;

    void loginWithToken(String token, FinoCallBack callback) throws IllegalArgumentException;

    void logout();

    void initWithAccessToken(String accessToken, String homeserverUri, String appId, String appKey, String apiPrefix, FinoCallBack callBack);

}
