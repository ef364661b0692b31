/*
 * Holds the logged-in state in static fields, so any code can reach it without a context. onCreate
 * must run first: it sets instance, initialises Paper and reloads the token, login result and user
 * info from PaperStore. The private token, seller and OSS params start empty in each process.
 * Setters of the stored values write through to PaperStore, and the clear methods drop both the
 * field and the stored copy.
 */
package com.gx.tjyc;

import android.app.Application;
import android.content.Context;

import com.gx.tjyc.bean.LoginVerify;
import com.gx.tjyc.ui.my.bean.UserInfo;
import com.gx.tjyc.ui.shop.ShopApi;
import com.gx.tjyc.util.PaperStore;
import com.gx.tjyc.util.ToastUtils;

import java.util.HashMap;

import io.paperdb.Paper;

/**
 * The application: holds the session (token, private token, OSS params), the login result, the
 * user's info and the shop seller. Token, login result and user info are kept in PaperStore too,
 * so a restarted process is still logged in.
 */
public class App extends Application {

    private static App instance;

    private static String token;
    private static String privateToken;
    private static LoginVerify loginVerify;
    private static UserInfo userInfo;
    private static ShopApi.SellerDetail shopSeller;
    private static HashMap<String, String> extraParams;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Initialised before the PaperStore reads below.
        Paper.init(this);
        ToastUtils.init(this);
        // A missing stored value defaults to null, so a fresh install starts logged out.
        token = PaperStore.read("token", null);
        loginVerify = PaperStore.read("login_verify", null);
        userInfo = PaperStore.read("user_info", null);
        // the rest lives only as long as the process
        privateToken = null;
        shopSeller = null;
        extraParams = null;
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * Returns the same instance as getInstance; both are null until onCreate runs.
     */
    public static App getApp() {
        return instance;
    }

    public static Context getAppContext() {
        // Throws NullPointerException if called before onCreate sets instance.
        return instance.getApplicationContext();
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        App.token = token;
        // Written through, so the token survives a process restart.
        PaperStore.save("token", token);
    }

    public static String getPrivateToken() {
        return privateToken;
    }

    public static void setPrivateToken(String privateToken) {
        // Held in memory only and lost when the process ends.
        App.privateToken = privateToken;
    }

    public static LoginVerify getLoginVerify() {
        return loginVerify;
    }

    public static void setLoginVerify(LoginVerify loginVerify) {
        App.loginVerify = loginVerify;
        PaperStore.save("login_verify", loginVerify);
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(UserInfo userInfo) {
        App.userInfo = userInfo;
        PaperStore.save("user_info", userInfo);
    }

    public static ShopApi.SellerDetail getShopSeller() {
        return shopSeller;
    }

    public static void setShopSeller(ShopApi.SellerDetail shopSeller) {
        App.shopSeller = shopSeller;
    }

    /** The OSS upload params (bucketName, dir, callbackUrl, callbackBody) of the last STS token. */
    public static HashMap<String, String> getExtraParams() {
        return extraParams;
    }

    public static void setExtraParams(HashMap<String, String> extraParams) {
        App.extraParams = extraParams;
    }

    /** Drops the session: tokens, OSS params and the stored cookies. */
    public static void clearSession() {
        // The login result and user info are kept; clearLoginInfo and clearUserInfo drop those.
        // The two stored cookies are removed here as well.
        token = null;
        privateToken = null;
        extraParams = null;
        PaperStore.delete("token");
        PaperStore.delete("inner_host_cookie");
        PaperStore.delete("outter_host_cookie");
    }

    /** Drops the login result and what came with it. */
    public static void clearLoginInfo() {
        loginVerify = null;
        // The seller was never stored, so clearing the field is enough.
        shopSeller = null;
        PaperStore.delete("login_verify");
    }

    public static void clearUserInfo() {
        userInfo = null;
        PaperStore.delete("user_info");
    }
}
