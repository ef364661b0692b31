/*
 * Declares the marketing module's HTTP endpoints and the Jackson models their JSON replies are
 * read into. Each call posts form-url-encoded fields to a relative path and returns an RxJava
 * Observable, so nothing is sent until a caller subscribes. The three list replies share one
 * shape: a PhpBaseModel envelope whose data holds a list of items and a shared Page of paging
 * counters. Callers compare currentPage with totalPage to decide whether more pages remain. Every
 * model skips JSON properties it does not declare instead of failing.
 */
package com.gx.tjyc.ui.marketing;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.api.PhpBaseModel;
import com.gx.tjyc.bean.BaseBean;
import com.gx.tjyc.ui.marketing.bean.Channel;
import com.gx.tjyc.ui.marketing.bean.ChannelClient;
import com.gx.tjyc.ui.marketing.bean.Poster;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface MarketingApi {

    /**
     * 查询自己的海报
     */
    @FormUrlEncoded
    @POST("market/source/posterlist")
    Observable<PosterListModel> getPosterList(@Field("page") int page, @Field("limit") int limit);

    /**
     * 我的渠道列表
     */
    @FormUrlEncoded
    @POST("market/OpenQrcode/indexlist")
    Observable<ChannelListModel> getChannelList(@Field("page") int page, @Field("limit") int limit,
                                                @Field("keyWord") String keyWord);

    /**
     * 删除海报
     */
    @FormUrlEncoded
    @POST("market/source/delposter")
    Observable<PhpBaseModel> deletePoster(@Field("id") String posterId);

    /**
     * 保存上传图片
     */
    @FormUrlEncoded
    @POST("market/source/uploadpic")
    Observable<PhpBaseModel> uploadPictures(@Field("pictures") String posterIds, @Field("channelCode") String channelCode);

    /**
     * 素材库
     */
    @FormUrlEncoded
    @POST("market/source/medialist")
    Observable<PosterListModel> getMediaList(@Field("page") int page, @Field("limit") int limit);

    /**
     * 获取渠道详情
     */
    @FormUrlEncoded
    @POST("market/OpenQrcode/openAccountDetail")
    Observable<ChannelDetailModel> getChannelDetail(@Field("page") int page, @Field("limit") int limit,
                                                    @Field("channelCode") String channelCode);

    /**
     * Sends all channel codes in one form field, channelCodeList, so the caller must join them
     * into one string. The reply is only the base envelope, so the caller learns success or
     * failure and its message.
     */
    @FormUrlEncoded
    @POST("market/OpenQrcode/generateQrcode")
    Observable<PhpBaseModel> generateQrcode(@Field("channelCodeList") String channelCodeList);

    /**
     * Pages through generated QR codes with the same page, limit and keyWord fields and the same
     * ChannelListModel reply as getChannelList.
     */
    @FormUrlEncoded
    @POST("market/OpenQrcode/generateList")
    Observable<ChannelListModel> getQrcodeList(@Field("page") int page, @Field("limit") int limit, @Field("keyWord") String keyWord);

    /**
     * Reply of both getPosterList and getMediaList. data holds one page of posters plus its paging
     * counters, and stays null when the JSON has no data object.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class PosterListModel extends PhpBaseModel {
        private PosterData data;

        public PosterData getData() {
            return data;
        }

        public void setData(PosterData data) {
            this.data = data;
        }

        /**
         * One page of posters. MaterialLibFragment either appends this list to what it holds or
         * replaces its list with it, depending on the load type.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class PosterData extends BaseBean {
            private List<Poster> list;
            private Page page;

            public List<Poster> getList() {
                return list;
            }

            public void setList(List<Poster> list) {
                this.list = list;
            }

            public Page getPage() {
                return page;
            }

            public void setPage(Page page) {
                this.page = page;
            }
        }
    }

    /**
     * Paging counters shared by all three list replies; a value missing from the JSON stays 0, the
     * int default. MaterialLibFragment keeps scroll loading while currentPage is below totalPage:
     * page 2 of 3 allows another request, page 3 of 3 stops.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class Page extends BaseBean {
        private int currentPage;
        /**
         * Item count across all pages as the server reports it; MaterialLibFragment reads
         * currentPage and totalPage but not this value.
         */
        private int total;
        private int totalPage;

        public int getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }
    }

    /**
     * Reply of getChannelList and getQrcodeList, with the same list-plus-Page layout as
     * PosterListModel but holding Channel items.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class ChannelListModel extends PhpBaseModel {
        private ChannelData data;

        public ChannelData getData() {
            return data;
        }

        public void setData(ChannelData data) {
            this.data = data;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class ChannelData extends BaseBean {
            private List<Channel> list;
            private Page page;

            public List<Channel> getList() {
                return list;
            }

            public void setList(List<Channel> list) {
                this.list = list;
            }

            public Page getPage() {
                return page;
            }

            public void setPage(Page page) {
                this.page = page;
            }
        }
    }

    /**
     * Reply of getChannelDetail: one page of ChannelClient entries for the channelCode that was
     * sent, with the shared Page counters.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class ChannelDetailModel extends PhpBaseModel {
        private ChannelDetail data;

        public ChannelDetail getData() {
            return data;
        }

        public void setData(ChannelDetail data) {
            this.data = data;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class ChannelDetail extends BaseBean {
            private List<ChannelClient> list;
            private Page page;

            public List<ChannelClient> getList() {
                return list;
            }

            public void setList(List<ChannelClient> list) {
                this.list = list;
            }

            public Page getPage() {
                return page;
            }

            public void setPage(Page page) {
                this.page = page;
            }
        }
    }
}
