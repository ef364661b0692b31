/*
 * Builds Retrofit service proxies for the app's backend APIs. Each method makes a new Retrofit
 * instance and a new OkHttpClient, using Jackson to map JSON and RxJava call adapters so interface
 * methods can return Observables. The methods differ only in the base URL taken from Constants and
 * in the client they get from HttpClientFactory. The default client appends only the common query
 * parameters. A client created with a plat string also attaches a signed comm_params JSON. Nothing
 * is cached, so callers that keep the returned proxy avoid rebuilding the client stack for every
 * request.
 */
package com.gx.tjyc.api;

import com.gx.tjyc.Constants;
import com.gx.tjyc.ui.ReportApi;
import com.gx.tjyc.ui.client.ClientApi;
import com.gx.tjyc.ui.hr.HrApi;
import com.gx.tjyc.ui.login.LoginApi;
import com.gx.tjyc.ui.marketing.MarketingApi;
import com.gx.tjyc.ui.message.MessageApi;
import com.gx.tjyc.ui.my.MyApi;
import com.gx.tjyc.ui.my.VersionApi;
import com.gx.tjyc.ui.process.ProcessApi;
import com.gx.tjyc.ui.products.ProductApi;
import com.gx.tjyc.ui.quanceng.QuanCengApi;
import com.gx.tjyc.ui.salary.SalaryApi;
import com.gx.tjyc.ui.shop.ShopApi;
import com.gx.tjyc.ui.tweet.TweetApi;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;


public class ApiFactory {
    /**
     * Login service on Constants.authBaseUrl. The caller's host string is passed as the plat, so
     * every request carries comm_params signed with it. Retrofit rejects a base URL that does not
     * end in a slash by throwing IllegalArgumentException when build() runs.
     */
    public static LoginApi createLoginApi(String host){
        return new Retrofit.Builder()
                .baseUrl(Constants.authBaseUrl)
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(HttpClientFactory.createClient(host))
                .build()
                .create(LoginApi.class);
    }

    /**
     * "My" service on devBaseUrl with the default client. Cookies stored for devBaseUrl responses
     * are reused here with login_user renamed to login_temp.
     */
    public static MyApi createMyApi(){
        return new Retrofit.Builder()
                .baseUrl(Constants.devBaseUrl)
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(HttpClientFactory.createDefaultClient())
                .build()
                .create(MyApi.class);
    }

    /**
     * Same LoginApi interface as createLoginApi, but aimed at nepAuthUrl. The host argument again
     * becomes the plat for the signed comm_params.
     */
    public static LoginApi createSecondaryLoginApi(String host){
        return new Retrofit.Builder()
                .baseUrl(Constants.nepAuthUrl)
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(HttpClientFactory.createClient(host))
                .build()
                .create(LoginApi.class);
    }

    /**
     * Version service on devBaseUrl with the default client. Its requests carry appVer, the
     * installed version code, as a common query parameter.
     */
    public static VersionApi createVersionApi(){
        return new Retrofit.Builder()
                .baseUrl(Constants.devBaseUrl)
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(HttpClientFactory.createDefaultClient())
                .build()
                .create(VersionApi.class);
    }


    /**
     * LoginApi on devBaseUrl with the default client and no plat, so no comm_params is attached
     * and only the common query parameters are added.
     */
    public static LoginApi createDefaultLoginApi(){
        return new Retrofit.Builder()
                .baseUrl(Constants.devBaseUrl)
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(HttpClientFactory.createDefaultClient())
                .build()
                .create(LoginApi.class);
    }

    /**
     * LoginApi on Constants.emptyUrl with the default client. Its interface methods need to supply
     * complete URLs relative to that base.
     */
    public static LoginApi createPassportLoginApi(){
        return new Retrofit.Builder()
                .baseUrl(Constants.emptyUrl)
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(HttpClientFactory.createDefaultClient())
                .build()
                .create(LoginApi.class);
    }

    /**
     * Client service on debugUrl. Requests outside devBaseUrl carry only the stored inner-host
     * cookie, unchanged.
     */
    public static ClientApi createClientApi(){
        return new Retrofit.Builder()
                .baseUrl(Constants.debugUrl)
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(HttpClientFactory.createDefaultClient())
                .build()
                .create(ClientApi.class);
    }

    /**
     * Same ClientApi interface as createClientApi, but on devBaseUrl, so it gets the devBaseUrl
     * cookie handling.
     */
    public static ClientApi createSecondaryClientApi(){
        return new Retrofit.Builder()
                .baseUrl(Constants.devBaseUrl)
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(HttpClientFactory.createDefaultClient())
                .build()
                .create(ClientApi.class);
    }

    /**
     * Message service on debugUrl with the default client.
     */
    public static MessageApi createMessageApi(){
        return new Retrofit.Builder()
                .baseUrl(Constants.debugUrl)
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(HttpClientFactory.createDefaultClient())
                .build()
                .create(MessageApi.class);
    }

    /**
     * MessageApi on devBaseUrl with the default client. It differs from createMessageApi only in
     * base URL.
     */
    public static MessageApi createDefaultMessageApi(){
        return new Retrofit.Builder()
                .baseUrl(Constants.devBaseUrl)
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(HttpClientFactory.createDefaultClient())
                .build()
                .create(MessageApi.class);
    }

    /**
     * MessageApi on testUrl. Its client is created with the type of PermissionEnum.获取运行服务消息 as
     * plat, so each request carries comm_params signed with that value.
     */
    public static MessageApi createServiceMessageApi(){
        return new Retrofit.Builder()
                .baseUrl(Constants.testUrl)
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(HttpClientFactory.createClient(Constants.PermissionEnum.获取运行服务消息.getType()))
                .build()
                .create(MessageApi.class);
    }

    /**
     * HR service on devBaseUrl with the default client.
     */
    public static HrApi createHrApi(){
        return new Retrofit.Builder()
                .baseUrl(Constants.devBaseUrl)
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(HttpClientFactory.createDefaultClient())
                .build()
                .create(HrApi.class);
    }

    /**
     * Process service on devBaseUrl with the default client.
     */
    public static ProcessApi createProcessApi(){
        return new Retrofit.Builder()
                .baseUrl(Constants.devBaseUrl)
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(HttpClientFactory.createDefaultClient())
                .build()
                .create(ProcessApi.class);
    }

    /**
     * QuanCeng service on apiBaseUrl, signed with the type of PermissionEnum.圈层 as plat.
     */
    public static QuanCengApi createQuanCengApi(){
        return new Retrofit.Builder()
                .baseUrl(Constants.apiBaseUrl)
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(HttpClientFactory.createClient(Constants.PermissionEnum.圈层.getType()))
                .build()
                .create(QuanCengApi.class);
    }

    /**
     * ReportApi on devBaseUrl with the default client, returned as the common API.
     */
    public static ReportApi createCommonApi(){
        return new Retrofit.Builder()
                .baseUrl(Constants.devBaseUrl)
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(HttpClientFactory.createDefaultClient())
                .build()
                .create(ReportApi.class);
    }

    /**
     * ReportApi on spareUrl with the default client. It differs from createCommonApi only in base
     * URL.
     */
    public static ReportApi createSecondaryCommonApi(){
        return new Retrofit.Builder()
                .baseUrl(Constants.spareUrl)
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(HttpClientFactory.createDefaultClient())
                .build()
                .create(ReportApi.class);
    }

    /**
     * Salary service on testUrl, signed with the type of PermissionEnum.运筹财务平台系统 as plat.
     */
    public static SalaryApi createSalaryApi(){
        return new Retrofit.Builder()
                .baseUrl(Constants.testUrl)
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(HttpClientFactory.createClient(Constants.PermissionEnum.运筹财务平台系统.getType()))
                .build()
                .create(SalaryApi.class);
    }

    /**
     * Marketing service on apiBaseUrl, signed with the type of PermissionEnum.营销工具 as plat.
     */
    public static MarketingApi createMarketingApi(){
        return new Retrofit.Builder()
                .baseUrl(Constants.apiBaseUrl)
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(HttpClientFactory.createClient(Constants.PermissionEnum.营销工具.getType()))
                .build()
                .create(MarketingApi.class);
    }

    /**
     * Tweet service on wxBaseUrl, signed with the type of PermissionEnum.推文审核 as plat.
     */
    public static TweetApi createTweetApi(){
        return new Retrofit.Builder()
                .baseUrl(Constants.wxBaseUrl)
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(HttpClientFactory.createClient(Constants.PermissionEnum.推文审核.getType()))
                .build()
                .create(TweetApi.class);
    }
    /**
     * Product service on prBaseUrl with the default client.
     */
    public static ProductApi createProductApi() {
        return new Retrofit.Builder()
                .baseUrl(Constants.prBaseUrl)
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(HttpClientFactory.createDefaultClient())
                .build()
                .create(ProductApi.class);
    }

    /**
     * Shop service on spareUrl, signed with the type of PermissionEnum.理财师店铺 as plat.
     */
    public static ShopApi createShopApi(){
        return new Retrofit.Builder()
                .baseUrl(Constants.spareUrl)
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(HttpClientFactory.createClient(Constants.PermissionEnum.理财师店铺.getType()))
                .build()
                .create(ShopApi.class);
    }
}
