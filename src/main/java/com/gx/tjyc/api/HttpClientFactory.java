/*
 * Builds the OkHttpClient used by every Retrofit service. Its interceptors run in the order they
 * are added. The first stamps the token and stored cookies onto the request.
 * HttpLoggingInterceptor then logs. CommParamsInterceptor appends the query parameters,
 * SaveCookieInterceptor stores any Set-Cookie it receives, and a final interceptor wraps the
 * response body. That wrapper copies every byte the caller reads, logs the body when it is closed,
 * and on a login-expired code clears the session and restarts at LoginNepActivity. The cookies
 * travel between requests through PaperStore keys, read by the first interceptor and written by
 * SaveCookieInterceptor.
 */
package com.gx.tjyc.api;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import com.gx.tjyc.App;
import com.gx.tjyc.Constants;
import com.gx.tjyc.util2.CryptoUtil;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils2;
import com.gx.tjyc.ui.login.LoginNepActivity;
import com.gx.tjyc.util.PaperStore;
import com.gx.tjyc.util.ToastUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class HttpClientFactory {

    public static OkHttpClient createDefaultClient() {
        // A null plat makes CommParamsInterceptor add only the common query parameters, with no
        // comm_params.
        return createClient(null);
    }

    public static OkHttpClient createClient(String plat) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // The body level prints headers and full bodies, so it is enabled only in debuggable
        // builds.
        logging.setLevel(isDebuggable() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        CommParamsInterceptor cpi = new CommParamsInterceptor(plat);
        SaveCookieInterceptor saveCookieInterceptor = new SaveCookieInterceptor();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The connect, write and read timeouts are each 30 seconds. A read timeout surfaces as
        // SocketTimeoutException, which TimeoutRetryFunc retries.
        builder.connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder();
                String token = App.getToken();
                // When the token is blank, no token header is sent at all.
                if (!StringUtils2.isBlank(token)) {
                    builder.header("token", token);
                }

                String innerCookie = (String) PaperStore.load("inner_host_cookie");
                String outterCookie = (String) PaperStore.load("outter_host_cookie");
                // Requests under devBaseUrl prefer the outter cookie and fall back to the inner
                // one, renaming login_user to login_temp inside the string. For example,
                // "login_user=x;" is sent as "login_temp=x;".
                if (chain.request().url().toString().startsWith(Constants.devBaseUrl)) {
                    if (!TextUtils.isEmpty(outterCookie)) {
                        builder.header("Cookie", outterCookie.replace("login_user", "login_temp"));
                    } else if (!TextUtils.isEmpty(innerCookie)) {
                        builder.header("Cookie", innerCookie.replace("login_user", "login_temp"));
                    }
                } else {
                    // Every other host gets only the inner cookie, unchanged.
                    if (!TextUtils.isEmpty(innerCookie)) {
                        builder.header("Cookie", innerCookie);
                    }
                }
                return chain.proceed(builder.build());
            }
        });
        // This is added after the header interceptor and before cpi, so the log shows the token
        // and cookie headers but not the query parameters cpi adds later.
        builder.addInterceptor(logging);
        builder.addInterceptor(cpi);
        builder.addInterceptor(saveCookieInterceptor);

        // This is added last, so it sits closest to the network, and its body wrapper is what the
        // earlier interceptors and the caller read from.
        builder.interceptors().add(new Interceptor() {

            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Response originalResponse = chain.proceed(request);
                return originalResponse.newBuilder().body(new LoggingResponseBody(request, originalResponse.body())).build();
            }

        });

        return builder.build();

    }

    private static boolean isDebuggable() {
        return (App.getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Each call adds four encoded query parameters. tssign is the current time in milliseconds and
     * appVer is the version code, which is 0 if the lookup failed.
     */
    private static HttpUrl.Builder addCommonQueryParams(HttpUrl.Builder urlBuilder) {
        urlBuilder.addEncodedQueryParameter("tssign", "" + System.currentTimeMillis());
        urlBuilder.addEncodedQueryParameter("appVer", "" + DeviceInfo.getVersionCode());
        urlBuilder.addEncodedQueryParameter("appInfo", "tjyc_android");
        urlBuilder.addEncodedQueryParameter("deviceId", Constants.apiHost);
        return urlBuilder;
    }

    private static HttpUrl.Builder addCommParams(HttpUrl.Builder urlBuilder, String plat) {
        urlBuilder = addCommonQueryParams(urlBuilder);

        JSONObject json = new JSONObject();
        // Yields a string such as "sys=<model>&ver=<versionName>&devtype=8", stored as one JSON
        // string value.
        String device = "sys=" + android.os.Build.MODEL
                + "&ver=" + DensityUtil.getVersionName(App.getAppContext()) + "&devtype=8";
        // reqId and ts come from separate clock reads, so they may differ by a millisecond. The
        // sign is built from the values actually sent, so it still matches.
        String reqId = System.currentTimeMillis() + "";
        String ts = System.currentTimeMillis() + "";
        try {
            json.put("token", App.getToken());
            json.put("private_token", App.getPrivateToken());
            json.put("device", device);
            json.put("plat", plat);
            json.put("reqid", reqId);
            json.put("ts", ts);
            // The sign is MD5 applied twice to plat, reqId and ts joined with no separator. A null
            // token or plat is still put into the JSON; JSONObject.put with null removes the key
            // instead.
            json.put("sign", CryptoUtil.md5(CryptoUtil.md5(plat + reqId + ts)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON is URL-encoded here and added as an already-encoded parameter, so it is encoded
        // exactly once.
        urlBuilder.addEncodedQueryParameter("comm_params", URLEncoder.encode(json.toString()));
        return urlBuilder;
    }

    /**
     * Persists the cookies a response sets, so the header interceptor can send them on later
     * requests.
     */
    private static class SaveCookieInterceptor implements Interceptor {


        @Override
        public Response intercept(Chain chain) throws IOException {
            Response originalResponse = chain.proceed(chain.request());
            if (!originalResponse.headers("Set-Cookie").isEmpty()) {
                final StringBuffer cookieBuffer = new StringBuffer();
                Observable.from(originalResponse.headers("Set-Cookie"))
                        .map(new Func1<String, String>() {

                            @Override
                            public String call(String cookie) {
                                // Keeps only the name=value part before the first semicolon. For
                                // example, "a=1; Path=/" and "b=2; HttpOnly" together become
                                // "a=1;b=2;".
                                return cookie.split(";")[0];
                            }
                        })
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String c) {
                                cookieBuffer.append(c).append(";");
                            }


                        });
                if (!TextUtils.isEmpty(cookieBuffer.toString())) {
                    // The stored string is replaced, not merged, so a response that sets only some
                    // cookies drops the others kept under that key.
                    if (chain.request().url().toString().startsWith(Constants.devBaseUrl)) {
                        PaperStore.save("outter_host_cookie", cookieBuffer.toString());
                    } else {
                        PaperStore.save("inner_host_cookie", cookieBuffer.toString());
                    }
                }
            }

            return originalResponse;
        }
    }


    /**
     * Appends the query parameters to every request. Method and body are passed through unchanged.
     */
    public static class CommParamsInterceptor implements Interceptor {
        private String plat;

        public CommParamsInterceptor(String plat) {
            this.plat = plat;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            String method = originalRequest.method();
            // Scheme and host are set back to their own values, so only the query string actually
            // changes.
            HttpUrl.Builder modifiedUrl = originalRequest.url().newBuilder().scheme(originalRequest.url().scheme()).host(originalRequest.url().host());
            if (null != plat) {
                modifiedUrl = addCommParams(modifiedUrl, plat);
            } else {
                modifiedUrl = addCommonQueryParams(modifiedUrl);
            }

            return chain.proceed(originalRequest.newBuilder().method(method, originalRequest.body()).url(modifiedUrl.build()).build());
        }

    }

    /**
     * Wraps a response body so that everything the caller reads is also copied into buffer.
     * close() then logs the body and checks it for a login-expired code.
     */
    private static class LoggingResponseBody extends ResponseBody {

        private final Request request;
        private final ResponseBody responseBody;

        private BufferedSource bufferedSource;
        /**
         * Holds only the bytes read before close. If a caller closes the body without reading it,
         * the buffer is empty.
         */
        private Buffer buffer = new Buffer();

        LoggingResponseBody(Request request, ResponseBody response) {
            this.request = request;
            this.responseBody = response;

            // Request logging in the constructor happens only in debuggable builds. Only POST
            // bodies of type FormBody have their fields logged.
            if (!isDebuggable()) {
                return;
            }

            Logger.log("Http", "Http start: " + request.toString());
            Logger.log("Http", "Http headers: " + request.headers());

            if (request.method().equals("POST")) {
                StringBuilder builder = new StringBuilder();
                if (request.body() instanceof FormBody) {
                    int size = ((FormBody) request.body()).size();
                    for (int i = 0; i < size; i++) {
                        builder.append(((FormBody) request.body()).name(i) + "=" + ((FormBody) request.body()).value(i) + "\n");
                    }
                    Logger.log("Http", "Http post params: " + builder.toString());

                }
            }
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public BufferedSource source() {
            // Created once and reused, so repeated source() calls do not wrap the stream twice and
            // copy each byte twice.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
            }
            return bufferedSource;
        }

        // keeps a copy of every chunk read so the whole body can be logged on close
        private Source wrapSource(Source source) {
            return new ForwardingSource(source) {
                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesReadNow = super.read(sink, byteCount);
                    if (bytesReadNow > 0) {
                        // The new bytes sit at the end of sink. For example, if sink held 100
                        // bytes and 50 were read, bytes 100 to 149 are copied.
                        sink.copyTo(buffer, sink.size() - bytesReadNow, bytesReadNow);
                    }
                    return bytesReadNow;
                }
            };
        }

        @Override
        public void close() {
            // The two length lines are logged in every build, while the full body is logged only
            // when debuggable.
            String content = buffer.snapshot().utf8();
            Logger.log("Http", "Http data byte length:" + content.getBytes().length);
            Logger.log("Http", "Http data string length:" + content.length());

            if (isDebuggable()) {
                Logger.log("Http", "Http end: " + "[" + request.url().toString()+ "]" + " Data: " + content);
            }

            try {
                int statusCode = 0;
                int code = 0;
                // Anything that is not a JSON object, including an empty body, throws here. The
                // exception is caught, so such responses skip the expiry check. A missing
                // statusCode or code key leaves that value at 0.
                JSONObject jsonObject = new JSONObject(content);
                if (jsonObject.has("statusCode")){
                    statusCode = jsonObject.getInt("statusCode");
                }
                if (jsonObject.has("code")) {
                    code = jsonObject.getInt("code");
                }
                // login expired: drop the session and go back to the login screen
                if (statusCode == -999 || statusCode == -10003 || code == 10010104) {
                    App.clearLoginInfo();
                    App.clearSession();
                    ToastUtils.showMessage("登录过期，请重新登录");
                    Intent intent = new Intent(App.getInstance(), LoginNepActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    App.getInstance().startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // ResponseBody.close closes the stream returned by source(), which shuts the wrapped
            // upstream body.
            buffer.close();
            super.close();
        }
    }

}
