/*
 * Checks an app key's license on a background thread and reports the result through a callback. A
 * check first reads an encoded record from default shared preferences. If there is no record, or
 * the record is for a different key, it POSTs the key to the validity server; on HTTP 200 it runs
 * the native check and, if that passes, caches an encoded record. If the record is licensed and
 * matches the key, it runs only the native check. Once the native state is licensed, getClient
 * builds a feature and limit config from native license data and keeps it for later calls.
 */
package com.syvonix.finchat.sdkcore.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.syvonix.finchat.sdkcore.license.LicenseCallback;
import com.syvonix.finchat.sdkcore.license.LicenseService;
import com.syvonix.finchat.sdkcore.model.SdkConfig;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FinoLicenseServiceImpl implements LicenseService {


    /**
     * Preference key under which the encoded license record is stored; both the cache read and the
     * cache write use it.
     */
    private final String appKeyCacheKey = "finochat_appKey";
    /**
     * The setting finochat.validityUrl points the check at another validity server (a run or test
     * on this machine points it at the stand-in server, which refuses).
     */
    private final String validityUrl = System.getProperty("finochat.validityUrl",
            "https://api.sdk-vendor.example/api/v1/fdc/sdk/auth/validity");

    /**
     * Config built on the first getClient call while the native state is licensed; later calls
     * return this same object.
     */
    private SdkConfig cachedClient = null;

    /**
     * jni方法，校验激活码是否合法
     */
    public native boolean initWithAppKey(String appKey, String apiUrl);


    /**
     * Turns the stored preference string into text that checkCachedAppKey parses as the license
     * record's JSON.
     */
    private native String decode(String key);

    /**
     * Turns the record's JSON text into the string saved under appKeyCacheKey.
     */
    private native String encode(String key);

    /**
     * Null or empty params fail at once on the caller's thread. Otherwise the check runs on a new
     * thread and the callback is invoked on that thread, so UI work in the callback needs its own
     * hand-off to the main thread. A null callback is allowed and receives nothing.
     */
    @Override
    public void checkLicense(final Context context, final Map<String, String> params, final LicenseCallback callback) {
        Log.d("FinoLicenseServiceImpl", "SDKCore: checkAppKey");
        if (null == params || params.isEmpty()) {
            if (callback != null)
                callback.onUnlicensed();
            return;
        }

        Runnable checkRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the app_key and api_url entries are read; a missing entry arrives as
                    // null.
                    boolean res = FinoLicenseServiceImpl.this.checkCachedAppKey(context, params.get("app_key"), params.get("api_url"));
                    if (res) {
                        if (callback != null)
                            callback.onLicensed();
                    } else {
                        if (callback != null)
                            callback.onUnlicensed();
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                    if (callback != null)
                        callback.onUnlicensed();
                }

            }
        };


        // Each call starts a fresh thread, so concurrent calls run independent checks, and each
        // may write the cache.
        new Thread(checkRunnable).start();
    }

    /**
     * Returns true only when the native check passes, either directly for a cached matching key or
     * after the network step in requestLicense.
     */
    private boolean checkCachedAppKey(Context context, String appKey, String apiUrl) throws IOException, JSONException {

        boolean isLicensed = false;
        Log.d("FinoLicenseServiceImpl", "SDKCore: checkAppKey [apiUrl]" + apiUrl);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // An absent entry reads as empty, which sends the key straight to the network check.
        String value = preferences.getString(appKeyCacheKey, "");
        if (value.equals("")) {
            Log.d("FinoLicenseServiceImpl", "SDKCore: checkAppKey not in cache");
            isLicensed = requestLicense(context, appKey, apiUrl);
        } else {
            Log.d("FinoLicenseServiceImpl", "SDKCore: checkAppKey in cache");
            String decodeStr = "";
            // String literals are interned, so this block and the one in requestLicense lock the
            // same object, which keeps native decode and encode calls from running at the same
            // time.
            synchronized ("FinoLicenseServiceImpl") {
                //加密模块
                decodeStr = decode(value);
            }
            JSONObject cachedObject = new JSONObject(decodeStr);
            // A record whose flag is false leaves the result false with no network call;
            // getBoolean and getString throw JSONException when a field is missing.
            if (cachedObject.getBoolean("isLicensed")) {
                String cachedKey = cachedObject.getString("app_key");

                // Keys match case-insensitively, so a cached ABC accepts abc; a null appKey never
                // matches and goes to the network.
                if (cachedKey.equalsIgnoreCase(appKey)) {
                    Log.d("FinoLicenseServiceImpl", "SDKCore: begining checking cache key.");
                    isLicensed = initWithAppKey(appKey, apiUrl);
                } else {
                    Log.d("FinoLicenseServiceImpl", "SDKCore: begining checking new key.");
                    // A different key replaces the cached record only if its own network and
                    // native checks pass; otherwise the old record stays.
                    isLicensed = requestLicense(context, appKey, apiUrl);
                }
            }
        }
        return isLicensed;
    }

    /**
     * POSTs the key to validityUrl (a setting, not apiUrl), so apiUrl is passed only to the native
     * check and to the cache. Only HTTP 200 followed by a passing native check counts as licensed.
     */
    private boolean requestLicense(Context context, String appKey, String apiUrl) throws IOException, JSONException {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        URL url = new URL(validityUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        //使用 URL 连接进行输出
        conn.setDoOutput(true);
        //使用 URL 连接进行输入
        conn.setDoInput(true);
        conn.setRequestProperty("Content-Type", "application/json");
        conn.setRequestProperty("Accept", "application/json");
        conn.setRequestMethod("POST");
        JSONObject entity = new JSONObject();
        // The body is a single-field JSON object, for example {"encryptedKey":"abc"} for key abc.
        entity.put("encryptedKey", appKey);

        OutputStreamWriter writer = new OutputStreamWriter(conn.getOutputStream());
        writer.write(entity.toString());
        writer.flush();

        boolean isLicensed;
        // Reading the response code completes the request and blocks this background thread until
        // the server answers or the connection fails with IOException.
        int code = conn.getResponseCode();
        Log.d("FinoLicenseServiceImpl", "SDKCore: checking key from network....");
        if (code == HttpURLConnection.HTTP_OK) {
            Log.d("FinoLicenseServiceImpl", "SDKCore: checking key success.");
            // Server approval alone is not enough: the native check must also pass before anything
            // is cached.
            isLicensed = initWithAppKey(appKey, apiUrl);

            // 校验通过后缓存加密的授权信息
            if (isLicensed) {
                // The cached record holds the key, the API URL and a true flag, which
                // checkCachedAppKey later reads back.
                JSONObject obj = new JSONObject();
                obj.put("app_key", appKey);
                obj.put("api_url", apiUrl);
                obj.put("isLicensed", true);
                String encodeStr = "";
                synchronized ("FinoLicenseServiceImpl") {
                    //加密模块
                    encodeStr = encode(obj.toString());
                }
                // apply writes asynchronously, so the result returned here does not wait for the
                // write to finish.
                preferences.edit().putString(appKeyCacheKey, encodeStr).apply();
            }

        } else {
            isLicensed = false;
            Log.d("FinoLicenseServiceImpl", "SDKCore: checking key failure. status code:" + code);
        }
        return isLicensed;
    }

    /**
     * Native license state that getClient reads before building any config.
     */
    public native boolean isLicensed();

    private native String getLicenseMetaInfo(String itemCode);

    private native boolean getLicenseFeature(String featureCode);

    private native int getLicenseRestrict(String resourceCode);

    @Override
    public SdkConfig getClient() {

        // Returns null, not an empty config, while the native state is unlicensed, so callers must
        // handle null.
        if (!isLicensed()) {
            return null;
        }

        // The config is built once, and later calls never refresh its fields while the native
        // state stays licensed.
        if (cachedClient == null) {
            // Arguments are positional: three metadata strings, a null fourth value, seventeen
            // feature flags and three numeric limits (OnLine, QPS, TPS). Their order must match
            // the SdkConfig constructor.
            cachedClient = new SdkConfig(getLicenseMetaInfo("app_id")
                    , getLicenseMetaInfo("user_id")
                    , getLicenseMetaInfo("app_type")
                    , null
                    , getLicenseFeature("isHttpEmbedded")
                    , getLicenseFeature("isAPMEmbedded")
                    , getLicenseFeature("isFederation")
                    , getLicenseFeature("isConvoUI")
                    , getLicenseFeature("isReadStatus")
                    , getLicenseFeature("isOrganization")
                    , getLicenseFeature("isE2EEncryption")
                    , getLicenseFeature("isKnowledgeBase")
                    , getLicenseFeature("isMessageSearch")
                    , getLicenseFeature("isHistoryMessage")
                    , getLicenseFeature("isFileSearch")
                    , getLicenseFeature("isVoIP")
                    , getLicenseFeature("isTheme")
                    , getLicenseFeature("isVoiceMessage")
                    , getLicenseFeature("isVideoMessage")
                    , getLicenseFeature("isURLMessage")
                    , getLicenseFeature("isRecommendMessage")
                    , getLicenseRestrict("OnLine")
                    , getLicenseRestrict("QPS")
                    , getLicenseRestrict("TPS"));
        }


        return cachedClient;
    }

}
