/*
 * Declares the shop HTTP endpoints as a Retrofit interface, along with the Jackson beans their
 * replies decode into. Each method returns an RxJava Observable, so a caller such as ShopFragment
 * picks the threads and subscribes. GET calls pass values with @Query; POST calls with arguments
 * send a form body through @FormUrlEncoded and @Field. Replies come in one of two shapes: the
 * generic DataModel<T> wrapper, or a PhpBaseModel subclass that adds its own typed data field.
 * Every bean ignores unknown JSON keys, so extra server fields do not break decoding.
 */
package com.gx.tjyc.ui.shop;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.api.PhpBaseModel;
import com.gx.tjyc.bean.BaseBean;
import com.gx.tjyc.bean.DataModel;
import com.gx.tjyc.ui.shop.bean.Opinion;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * ShopFragment gets an implementation of this interface through ApiFactory.createShopApi().
 */
public interface ShopApi {

    /**
     * Takes no arguments. ShopFragment stores the returned Seller's detail with App.setShopSeller
     * and shows its nickname and last_update_time.
     */
    @POST("shop/app/get_user_info")
    Observable<DataModel<Seller>> getSellerInfo();

    /**
     * Both values go into the URL query string: time as a long and timeline_type as an int. The
     * reply nests the opinions one level down, in OpinionMode.data.list, beside data.total.
     */
    @GET("shop/app/timeline")
    Observable<OpinionMode> getTimeline(@Query("time") long time,
                                        @Query("timeline_type")int timeline_type);
    /**
     * The id travels as the form key timeline_id, and the single opinion comes back in
     * OpinionDetailModel.data.
     */
    @FormUrlEncoded
    @POST("shop/app/timeline_detail")
    Observable<OpinionDetailModel> getTimelineDetail(@Field("timeline_id") String timelineId);

    /**
     * Besides the opinion list, the reply carries visit counters, a week rank and an h5 string,
     * all decoded as Strings.
     */
    @GET("shop/app/hot_timeline")
    Observable<DataModel<HotOpinionList>> getHotTimeline();

    /**
     * The reply decodes into PhpBaseModel itself, so this interface declares no data payload for
     * it.
     */
    @FormUrlEncoded
    @POST("shop/app/publish")
    Observable<PhpBaseModel> publishTimelineById(@Field("timeline_id") String id);

    /**
     * The reply groups visits into VisitRecord entries, and each entry holds its own Visitor list.
     */
    @GET("shop/app/visit_list")
    Observable<DataModel<VisitorList>> getVisitList();

    /**
     * The search text is sent under the form key title and the page number under page. The reply
     * pairs the articles with a Page block of paging counters.
     */
    @FormUrlEncoded
    @POST("shop/article/lists")
    Observable<DataModel<MaterialList>> getArticleList(@Field("title") String searchText,
                                                       @Field("page") int page);

    @FormUrlEncoded
    @POST("shop/app/off_line")
    Observable<PhpBaseModel> offLineTimeline(@Field("timeline_id") String timelineId);

    /**
     * The three lists in the reply share their names with publishPost's safe_status,
     * invest_varieties and invest_term form keys.
     */
    @GET("shop/app/init_compliance")
    Observable<ComplianceMode> getComplianceInit();

    /**
     * All twelve arguments go into one form body. Retrofit leaves a field out of the form when its
     * String value is null, but it always sends the int fields, so a 0 reaches the server as "0".
     */
    @FormUrlEncoded
    @POST("shop/app/pub_post")
    Observable<PhpBaseModel> publishPost(
        @Field("content") String content,
        @Field("img_file") String imgFile,
        @Field("title") String title,
        @Field("imgs") String imgs,
        @Field("article_id")String articleId,
        @Field("type") int type,
        @Field("safe_status") int safeStatus,
        @Field("invest_term") String investTerm,
        @Field("invest_varieties") int investVarieties,
        @Field("act")int act,
        @Field("timeline_id")String timelineId,
        @Field("del_imgs")String delImgs);

    /**
     * The investIdeal argument is sent under the key invest_idea, which is the same key
     * SellerDetail reads back.
     */
    @FormUrlEncoded
    @POST("shop/app/activate")
    Observable<PhpBaseModel> activateSeller(
            @Field("id") String id,
            @Field("invest_idea") String investIdeal,
            @Field("ability") String ability);

    @FormUrlEncoded
    @POST("shop/app/pub_up")
    Observable<PhpBaseModel> publishTimelineUp(@Field("timeline_id")String timeline_id);

    /**
     * The id goes under the form key pid, not timeline_id as in the other timeline calls, and is
     * sent together with an int type.
     */
    @FormUrlEncoded
    @POST("shop/app/del")
    Observable<PhpBaseModel> deleteTimeline(@Field("pid") String timeline_id,
                                            @Field("type") int type);

    /**
     * detail is the only property decoded here; ignoreUnknown drops any other keys in the seller
     * object.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class Seller extends BaseBean {

        private SellerDetail detail;

        public SellerDetail getDetail() {
            return detail;
        }

        public void setDetail(SellerDetail detail) {
            this.detail = detail;
        }
    }
    /**
     * Every value is kept as the String received, including last_update_time and shop_status;
     * ShopFragment puts last_update_time into its label without parsing it. Jackson names each
     * property after its accessor, so getInvest_idea reads the JSON key invest_idea, and renaming
     * an accessor changes which key is read.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class SellerDetail extends BaseBean {
        private String ability;
        private String certno;
        private String id;
        private String type;
        private String invest_idea;
        private String last_update_time;
        private String mobile;
        private String nickname;
        private String position;
        private String qrcode;
        private String shop_status;

        public String getAbility() {
            return ability;
        }
        public String getCertno() {
            return certno;
        }
        public String getInvest_idea() {
            return invest_idea;
        }
        public String getLast_update_time() {
            return last_update_time;
        }
        public String getMobile() {
            return mobile;
        }
        public String getNickname() {
            return nickname;
        }
        public String getPosition() {
            return position;
        }
        public String getQrcode() {
            return qrcode;
        }
        public String getShop_status() {
            return shop_status;
        }
        public String getType() {
            return type;
        }
        public String getId() {
            return id;
        }
        public void setAbility(String ability) {
            this.ability = ability;
        }
        public void setCertno(String certno) {
            this.certno = certno;
        }
        public void setInvest_idea(String invest_idea) {
            this.invest_idea = invest_idea;
        }
        public void setLast_update_time(String last_update_time) {
            this.last_update_time = last_update_time;
        }
        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
        public void setPosition(String position) {
            this.position = position;
        }
        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }
        public void setShop_status(String shop_status) {
            this.shop_status = shop_status;
        }
        public void setId(String id) {
            this.id = id;
        }
        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * This adds a typed data field to the PhpBaseModel status envelope for the timeline reply.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class OpinionMode extends PhpBaseModel {

        private OpinionList data;

        public OpinionList getData() {
            return data;
        }

        public void setData(OpinionList data) {
            this.data = data;
        }

        /**
         * When a key is absent, total keeps the int default of 0 and list stays null rather than
         * becoming empty.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class OpinionList extends BaseBean {
            private List<Opinion> list;
            private int total;

            public List<Opinion> getList() {
                return list;
            }

            public int getTotal() {
                return total;
            }

            public void setList(List<Opinion> list) {
                this.list = list;
            }

            public void setTotal(int total) {
                this.total = total;
            }
        }
    }

    /**
     * This uses the same envelope as OpinionMode, but data is a single Opinion instead of a list.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class OpinionDetailModel extends PhpBaseModel{

        private Opinion data;

        public Opinion getData() {
            return data;
        }

        public void setData(Opinion data) {
            this.data = data;
        }
    }

    /**
     * Holds one page of articles from getArticleList, with the paging counters kept separately in
     * page.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class MaterialList extends BaseBean{
        private List<Material> list;
        private Page page;

        public List<Material> getList() {
            return list;
        }

        public Page getPage() {
            return page;
        }

        public void setList(List<Material> list) {
            this.list = list;
        }

        public void setPage(Page page) {
            this.page = page;
        }
    }

    /**
     * Holds four int counters decoded straight from the reply; a missing key leaves its counter at
     * 0. Nothing here checks that current_page stays within total_page.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class Page extends BaseBean{
        private int current_page;
        private int limit;
        private int total;
        private int total_page;

        public int getCurrent_page() {
            return current_page;
        }

        public int getLimit() {
            return limit;
        }

        public int getTotal() {
            return total;
        }

        public int getTotal_page() {
            return total_page;
        }

        public void setCurrent_page(int current_page) {
            this.current_page = current_page;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setTotal_page(int total_page) {
            this.total_page = total_page;
        }
    }

    /**
     * imgs is a single String, not a list, and ctime is kept unparsed as a String.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class Material extends BaseBean {
        private String article_url;
        private String author;
        private String ctime;
        private String id;
        private String imgs;
        private String title;

        public String getArticle_url() {
            return article_url;
        }

        public String getAuthor() {
            return author;
        }

        public String getCtime() {
            return ctime;
        }

        public String getId() {
            return id;
        }

        public String getImgs() {
            return imgs;
        }

        public String getTitle() {
            return title;
        }

        public void setArticle_url(String article_url) {
            this.article_url = article_url;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImgs(String imgs) {
            this.imgs = imgs;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * This is the envelope for getComplianceInit, and its data holds the three option lists.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class ComplianceMode extends PhpBaseModel{

        private ComplianceData data;

        public ComplianceData getData() {
            return data;
        }

        public void setData(ComplianceData data) {
            this.data = data;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
         public static class ComplianceData extends BaseBean {

            /**
             * Each entry is a string-to-string map whose keys are whatever the server sends. For
             * example, a JSON array of two objects becomes a list of two HashMaps.
             */
            private List<HashMap<String,String>> invest_term;
            private List<HashMap<String,String>> invest_varieties;
            private List<HashMap<String,String>> safe_status;

            public List<HashMap<String, String>> getInvest_term() {
                return invest_term;
            }

            public List<HashMap<String, String>> getInvest_varieties() {
                return invest_varieties;
            }

            public List<HashMap<String, String>> getSafe_status() {
                return safe_status;
            }

            public void setInvest_term(List<HashMap<String, String>> invest_term) {
                this.invest_term = invest_term;
            }

            public void setInvest_varieties(List<HashMap<String, String>> invest_varieties) {
                this.invest_varieties = invest_varieties;
            }

            public void setSafe_status(List<HashMap<String, String>> safe_status) {
                this.safe_status = safe_status;
            }
        }
    }

    /**
     * list is public and also has accessors. Because the accessor names decide the JSON keys,
     * today_vist_cnt and total_vist_cnt must keep this exact spelling to match.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class HotOpinionList extends BaseBean{
        public List<Opinion> list;
        private String h5;
        private String today_vist_cnt;
        private String total_vist_cnt;
        private String week_rank;

        public String getH5() {
            return h5;
        }

        public List<Opinion> getList() {
            return list;
        }

        public String getToday_vist_cnt() {
            return today_vist_cnt;
        }

        public String getTotal_vist_cnt() {
            return total_vist_cnt;
        }

        public String getWeek_rank() {
            return week_rank;
        }

        public void setH5(String h5) {
            this.h5 = h5;
        }

        public void setList(List<Opinion> list) {
            this.list = list;
        }

        public void setToday_vist_cnt(String today_vist_cnt) {
            this.today_vist_cnt = today_vist_cnt;
        }

        public void setTotal_vist_cnt(String total_vist_cnt) {
            this.total_vist_cnt = total_vist_cnt;
        }

        public void setWeek_rank(String week_rank) {
            this.week_rank = week_rank;
        }
    }

    /**
     * This has the same two String counters as HotOpinionList, plus VisitRecord entries, each with
     * a date, an is_today String and its visitors.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class VisitorList extends BaseBean{
        private String today_vist_cnt;
        private String total_vist_cnt;

        public List<VisitRecord> list;

        public List<VisitRecord> getList() {
            return list;
        }

        public void setList(List<VisitRecord> list) {
            this.list = list;
        }

        public String getToday_vist_cnt() {
            return today_vist_cnt;
        }

        public String getTotal_vist_cnt() {
            return total_vist_cnt;
        }

        public void setToday_vist_cnt(String today_vist_cnt) {
            this.today_vist_cnt = today_vist_cnt;
        }

        public void setTotal_vist_cnt(String total_vist_cnt) {
            this.total_vist_cnt = total_vist_cnt;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    class VisitRecord extends BaseBean{
        private String date;
        private String is_today;
        private List<Visitor> list;

        public String getDate() {
            return date;
        }

        public String getIs_today() {
            return is_today;
        }

        public List<Visitor> getList() {
            return list;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setIs_today(String is_today) {
            this.is_today = is_today;
        }

        public void setList(List<Visitor> list) {
            this.list = list;
        }
    }

    /**
     * date and is_today are transient, so Java serialization skips them. Here is_today is a
     * boolean, while VisitRecord keeps is_today as a String.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class Visitor extends BaseBean{
        private String visit_content;
        private VisitorInfo user;
        private transient String date;
        private transient boolean is_today;

        public String getDate() {
            return date;
        }

        public boolean getIs_today() {
            return is_today;
        }

        public VisitorInfo getUser() {
            return user;
        }

        public String getVisit_content() {
            return visit_content;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setIs_today(boolean is_today) {
            this.is_today = is_today;
        }

        public void setUser(VisitorInfo user) {
            this.user = user;
        }

        public void setVisit_content(String visit_content) {
            this.visit_content = visit_content;
        }
    }

    /**
     * Holds the avatar URL and nickname of the user behind one visit.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class VisitorInfo extends BaseBean {
        private String headimgurl;
        private String nickname;

        public String getHeadimgurl() {
            return headimgurl;
        }

        public String getNickname() {
            return nickname;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }


}
