/*
 * Declares Retrofit endpoints for the article audit and release workflow, each returning an RxJava
 * Observable that sends the request when subscribed. The form-encoded POSTs send their arguments
 * as fields, while the list call sends type, page and limit as query parameters. Responses bind to
 * models extending PhpBaseModel, which add a typed data payload and ignore unknown JSON keys.
 */
package com.gx.tjyc.ui.tweet;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.api.PhpBaseModel;
import com.gx.tjyc.bean.BaseBean;
import com.gx.tjyc.ui.tweet.bean.TweetData;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit builds the implementation at run time from these annotations, and each path is resolved
 * against the base URL of the Retrofit instance.
 */
public interface TweetApi {

    /**
     * 获取文章状态
     *
     * @param articleId 文章id
     */
    @FormUrlEncoded
    @POST("manage/auditRelease/articlestatus")
    Observable<ArticleStatusModel> getArticleStatus(@Field("articleId") String articleId);

    /**
     * 获取审核数据列表
     *
     * @param type 列表类型
     * @param page 页码
     * @param limit 每页显示条数
     */
    @GET("manage/auditRelease/auditlist")
    Observable<TweetDataModel> getAuditList(@Query("type") int type, @Query("page") int page, @Query("limit") int limit);

    /**
     * 审核文章结果
     * @param articleId 文章ID
     * @param auditOpinion 审核意见
     * @param auditRes 审核结果
     */
    @FormUrlEncoded
    @POST("manage/auditRelease/auditarticle")
    Observable<PhpBaseModel> auditArticle(@Field("articleId") String articleId, @Field("auditOpinion") String auditOpinion,
                                          @Field("auditRes") int auditRes);

    /**
     * 发布文章
     * @param materialId 素材ID
     */
    @FormUrlEncoded
    @POST("manage/auditRelease/releasematerial")
    Observable<PhpBaseModel> releaseMaterial(@Field("materialId") String materialId);

    @JsonIgnoreProperties(ignoreUnknown = true)
    class TweetDataModel extends PhpBaseModel{
        /**
         * Null when the response has no "data" key, so callers check it before reading the
         * payload.
         */
        private TweetData data;

        public TweetData getData() {
            return data;
        }

        public void setData(TweetData data) {
            this.data = data;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    class ArticleStatusModel extends PhpBaseModel{
        /**
         * Wraps the single status value returned for one article.
         */
        private Status data;

        public Status getData() {
            return data;
        }

        public void setData(Status data) {
            this.data = data;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class Status extends BaseBean{
            /**
             * Stays 0 if the payload omits status.
             */
            private int status;

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }

}
