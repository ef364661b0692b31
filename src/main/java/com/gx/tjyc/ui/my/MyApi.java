/*
 * Declares the Retrofit endpoints of the personal section: user info, module opening, image
 * upload, profile edits and the FAQ list and search. Each method returns an RxJava Observable, and
 * the request is sent when it is subscribed to; paths are resolved against the Retrofit base URL.
 * The nested BaseModel subclasses are the response envelopes, each with its payload under data.
 * The plain form beans hold the single field of each profile edit.
 */
package com.gx.tjyc.ui.my;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.api.BaseModel;
import com.gx.tjyc.bean.BaseBean;
import com.gx.tjyc.bean.Pager;
import com.gx.tjyc.ui.my.bean.CommonProblem;
import com.gx.tjyc.ui.my.bean.UserInfo;

import java.util.List;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

public interface MyApi {

    /**
     * 获取个人信息
     */
    @GET("a/yc/user/info")
    Observable<UserInfoModel> fetchUserInfo();

    /**
     * 打开模块
     */
    @GET("a/yc/user/open_plat")
    Observable<BaseModel> openPlat(@Query("uuid") String uuid, @Query("plat") String plat);

    /**
     * 上传图片（base64）
     */
    @POST("a/yc/file/upload_image")
    Observable<UploadModel> uploadImage(@Body RequestBody body);

    /**
     * Takes a raw RequestBody, which Retrofit sends as given, so the caller builds the bytes and
     * content type itself. The same holds for the other POST calls here.
     */
    @POST("a/yc/user/save_head_image")
    Observable<BaseModel> saveHeadImage(@Body RequestBody body);

    @POST("a/yc/user/save_wechat_img")
    Observable<BaseModel> saveWechatImg(@Body RequestBody body);

    @POST("a/yc/user/update_nickname")
    Observable<BaseModel> updateNickname(@Body RequestBody body);

    @POST("a/yc/user/update_signature")
    Observable<BaseModel> updateSignature(@Body RequestBody body);

    /**
     * 常见问题
     */
    @GET("a/yc/issue/list")
    Observable<CommonProblemListModel> getCommonProblemList(@Query("page") int page);

    /**
     * Unlike getCommonProblemList this call is not paged; it answers with one flat list.
     */
    @GET("a/yc/issue/search")
    Observable<CommonProblemList2Model> searchCommonProblem(@Query("keyword") String keyword);

    /**
     * Response envelope; the parsed user sits under data, and the fields BaseModel reads sit
     * beside it.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class UserInfoModel extends BaseModel {
        private UserInfo data;

        public UserInfo getData() {
            return data;
        }

        public void setData(UserInfo data) {
            this.data = data;
        }
    }

    /**
     * The upload answer; the stored image's address is in data.url.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class UploadModel extends BaseModel {
        private Upload data;

        public Upload getData() {
            return data;
        }

        public void setData(Upload data) {
            this.data = data;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class Upload extends BaseBean {
            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }

    /**
     * The data of the paged FAQ list, with one page of CommonProblem entries.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class CommonProblemList extends BaseBean {
        private Pager<CommonProblem> pager;

        public Pager<CommonProblem> getPager() {
            return pager;
        }

        public void setPager(Pager<CommonProblem> pager) {
            this.pager = pager;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    class CommonProblemListModel extends BaseModel {
        private CommonProblemList data;

        public CommonProblemList getData() {
            return data;
        }

        public void setData(CommonProblemList data) {
            this.data = data;
        }
    }

    /**
     * The search envelope: data holds an object whose issuelist key carries the matches.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class CommonProblemList2Model extends BaseModel {
        private IssueList data;

        public IssueList getData() {
            return data;
        }

        public void setData(IssueList data) {
            this.data = data;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class IssueList extends BaseBean {
            /**
             * Jackson matches the all-lowercase key issuelist exactly as written.
             */
            private List<CommonProblem> issuelist;

            public List<CommonProblem> getIssuelist() {
                return issuelist;
            }

            public void setIssuelist(List<CommonProblem> issuelist) {
                this.issuelist = issuelist;
            }
        }
    }

    /**
     * Holds the one headimgurl value, the only field of this form.
     */
    class HeadSaveForm extends BaseBean {
        private String headimgurl;

        public String getHeadimgurl() {
            return headimgurl;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }
    }

    /**
     * Holds the one wechatImgUrl value, the only field of this form.
     */
    class WechatImgSaveForm extends BaseBean {
        private String wechatImgUrl;

        public String getWechatImgUrl() {
            return wechatImgUrl;
        }

        public void setWechatImgUrl(String wechatImgUrl) {
            this.wechatImgUrl = wechatImgUrl;
        }
    }

    /**
     * Holds the one nickname value, the only field of this form.
     */
    class NicknameSaveForm extends BaseBean {
        private String nickname;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }

    /**
     * Holds the one signature value, the only field of this form.
     */
    class SignatureSaveForm extends BaseBean {
        private String signature;

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }
    }
}
