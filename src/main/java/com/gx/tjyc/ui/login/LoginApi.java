/*
 * Declares Retrofit endpoints for signing in and out, QR-code login, captcha-based private login,
 * error reporting and fetching an OSS token, each returning an RxJava Observable. Paths have no
 * leading slash, so Retrofit appends them to the base URL's own path. Responses decode into
 * PhpBaseModel or BaseModel subclasses whose data field holds the typed payload, and every wrapper
 * ignores unknown JSON properties.
 */
package com.gx.tjyc.ui.login;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.api.BaseModel;
import com.gx.tjyc.api.PhpBaseModel;
import com.gx.tjyc.bean.BaseBean;
import com.gx.tjyc.bean.LoginVerify;
import com.gx.tjyc.bean.User;
import com.gx.tjyc.ui.login.bean.SwapResult;

import java.util.HashMap;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface LoginApi {

    /**
     * 验证token是否有效
     */
    @POST("login/token_check")
    Observable<PhpBaseModel> checkToken();

    /**
     * 查询二维码扫描状态
     */
    @GET("a/yc/user/query_qrcode_status")
    Observable<SwapLoginModel> queryQrcodeStatus(@Query("sessionId") String sessionId);

    /**
     * 客户端登录
     */
    @FormUrlEncoded
    @POST("login/client_login")
    Observable<VerifyModel> clientLogin(@Field("user") String user, @Field("password") String pass);

    /**
     * All four values travel as query parameters of a GET request, so they appear in the request
     * URL; plats is passed through unchanged.
     */
    @GET("a/yc/user/authorized_login")
    Observable<SwapLoginModel> authorizedLogin(@Query("sessionId") String sessionId,
                                               @Query("token") String token,
                                               @Query("user_name") String userName,
                                               @Query("plats") String plats);

    /**
     * 登出
     */
    @POST("login/client_logout")
    Observable<PhpBaseModel> clientLogout();


    /**
     * Not form-encoded: the captcha goes in the query string of this POST, and the body is empty.
     * The reply's data carries a private_token.
     */
    @POST("login/client_private_login")
    Observable<SMSModel> privateLogin(@Query("captcha") String code);


    /**
     * 上传错误日志
     */
    @FormUrlEncoded
    @POST("addErrorRecord")
    Observable<BaseModel> addErrorRecord(@Field("appid") String appid, @Field("userId") String userId, @Field("device") String device, @Field("errorMsg") String errorMsg);


    /**
     * The request has no arguments, and the reply carries no typed data, only the PhpBaseModel
     * status.
     */
    @POST("login/client_get_private_captcha")
    Observable<PhpBaseModel> getPrivateCaptcha();


    /**
     * The data map is returned as raw string pairs, keyed however the server chooses.
     */
    @GET("getOssToken")
    Observable<OssTokenModel> getOssToken(@Query("appid") String appid);




    /**
     * data is public and also reachable through its accessors, so Jackson can bind it either way.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class SignUp extends BaseModel {
        public User data;

        public User getData() {
            return data;
        }

        public void setData(User data) {
            this.data = data;
        }
    }

    /**
     * Returned by clientLogin. Its PhpBaseModel status decides success, and data holds the
     * LoginVerify that carries the token.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class VerifyModel extends PhpBaseModel {
        private LoginVerify data;

        public LoginVerify getData() {
            return data;
        }

        public void setData(LoginVerify data) {
            this.data = data;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    class SwapLoginModel extends BaseModel {
        private SwapResult data;

        public SwapResult getData() {
            return data;
        }

        public void setData(SwapResult data) {
            this.data = data;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    class SMSModel extends PhpBaseModel {
        private PrivateToken data;

        public PrivateToken getData() {
            return data;
        }

        public void setData(PrivateToken data) {
            this.data = data;
        }

        /**
         * Its one property keeps the snake_case JSON name private_token, so Jackson binds it
         * through getPrivate_token and setPrivate_token without annotations.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class PrivateToken extends BaseBean{
            private String private_token;

            public String getPrivate_token() {
                return private_token;
            }

            public void setPrivate_token(String private_token) {
                this.private_token = private_token;
            }
        }
    }


    /**
     * A HashMap rather than a typed bean, so any set of string-valued keys decodes without a model
     * change.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class OssTokenModel extends BaseModel {
        private HashMap<String, String> data;

        public HashMap<String, String> getData() {
            return data;
        }

        public void setData(HashMap<String, String> data) {
            this.data = data;
        }
    }



}
