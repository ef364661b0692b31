/*
 * Declares the Retrofit endpoints behind the client screens, together with the JSON wrappers they
 * return and the beans used for request bodies. Each method returns an RxJava Observable, so the
 * request runs only when it is subscribed to. GET calls pass their arguments as query parameters.
 * The POST calls take a RequestBody the caller has already built and label it as JSON. Responses
 * are read into BaseModel subclasses that carry a typed data field, or into the generic DataModel.
 */
package com.gx.tjyc.ui.client;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.api.BaseModel;
import com.gx.tjyc.bean.BaseBean;
import com.gx.tjyc.bean.DataModel;
import com.gx.tjyc.ui.client.bean.ActivityData;
import com.gx.tjyc.ui.client.bean.BusinessData;
import com.gx.tjyc.ui.client.bean.Client;
import com.gx.tjyc.ui.client.bean.Group;
import com.gx.tjyc.ui.client.bean.PredictData;
import com.gx.tjyc.ui.client.bean.StockData;
import com.gx.tjyc.ui.client.bean.TicketData;
import com.gx.tjyc.ui.client.bean.VisitData;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ClientApi {

    /**
     * All six filters are strings sent as given; Retrofit leaves out a query parameter whose value
     * is null, so a caller can leave any range open.
     */
    @GET("/a/yc/customer/querylist")
    Observable<ClientModel> queryClients(@Query("business") String business, @Query("minZc") String minZc, @Query("maxZc") String maxZc, @Query("minSz") String minSz, @Query("maxSz") String maxSz, @Query("pageNum") String pageNum);

    /**
     * Looks up one customer by id and answers with the same ClientModel wrapper as the list query.
     */
    @GET("/a/yc/customer/query_custid")
    Observable<ClientModel> getClientByCustid(@Query("custid") String custid);

    /**
     * data is a list of PredictData entries for the customer.
     */
    @GET("/a/custana/cust/predict")
    Observable<PredictDataModel> getPredict(@Query("custid") String custid);

    /**
     * The argument order is page then custid, the reverse of getVisits.
     */
    @GET("/a/yc/customer/stockList")
    Observable<StockModel> getStockList(@Query("pageNum") int page, @Query("custid") String custid);

    /**
     * The int page is sent as its decimal text in pageNum.
     */
    @GET("/a/yc/customer/visit_list")
    Observable<VisitModel> getVisits(@Query("custid") String custid, @Query("pageNum") int page);

    /**
     * A delete sent as GET; the answer is only the BaseModel envelope.
     */
    @GET("/a/yc/customer/visit_delete")
    Observable<BaseModel> deleteVisit(@Query("visitId") int visitId);

    /**
     * The caller supplies the encoded JSON; these headers only label the body and do not serialize
     * anything.
     */
    @POST("/a/yc/customer/group_save")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<BaseModel> saveGroup(@Body RequestBody body);

    /**
     * The group id is a long here, while deleteVisit takes an int id.
     */
    @GET("/a/yc/customer/group_delete")
    Observable<BaseModel> deleteGroup(@Query("groupId") long id);

    /**
     * No parameters; returns the whole group list in one response.
     */
    @GET("/a/yc/customer/group_list")
    Observable<GroupModel> getGroups();

    /**
     * Same JSON body contract as saveGroup.
     */
    @POST("/a/yc/customer/person_group_save")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<BaseModel> savePersonGroup(@Body RequestBody body);

    /**
     * Free-text search; the answer uses the ClientModel wrapper like the other customer queries.
     */
    @GET("/a/yc/customer/query_keyValue")
    Observable<ClientModel> queryByKeyValue(@Query("keyValue") String keyValue);

    /**
     * Searches by tag name, sent as tagName.
     */
    @GET("/a/yc/customer/query_tag")
    Observable<ClientModel> queryByTag(@Query("tagName") String tag_name);

    /**
     * Needs both the activity id and the customer id.
     */
    @GET("/a/tj/activity/my_tickets")
    Observable<TicketModel> getTickets(@Query("activityId") long activityId, @Query("custid") String custid);

    /**
     * Paged like getVisits, with custid first and the page second.
     */
    @GET("/a/tj/activity/my_signup_activity")
    Observable<ActivityModel> getSignupActivities(@Query("custid") String custid, @Query("pageNum") int page);


    /**
     * The body is prebuilt JSON, as for the other save calls.
     */
    @POST("/a/yc/customer/visit_save")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<BaseModel> saveVisit(@Body RequestBody body);

    /**
     * data is a VisitData.VisitCount for the customer.
     */
    @GET("/a/yc/customer/visit_count")
    Observable<VisitCountModel> getVisitCount(@Query("custid") String custid);

    /**
     * Same JSON body pattern; NoteSaveForm holds a custid and a note.
     */
    @POST("/a/yc/customer/note_save")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<BaseModel> saveNote(@Body RequestBody body);

    /**
     * Same JSON body pattern; CardSaveForm holds a custid and an image URL.
     */
    @POST("/a/yc/customer/card_img_save")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<BaseModel> saveCardImage(@Body RequestBody body);

    /**
     * These four calls use the generic DataModel wrapper instead of a dedicated class below.
     */
    @GET("/a/yc/customer/busyList")
    Observable<DataModel<List<BusinessData.BusinessItem>>> getBusinessList();

    @GET("/a/yc/customer/stockCount")
    Observable<DataModel<BusinessData.StockCount>> getStockCount(@Query("custid") String custid);

    @GET("/a/yc/customer/businessCount")
    Observable<DataModel<BusinessData.BusinessCount>> getBusinessCount(@Query("custid") String custid);

    @GET("/a/yc/customer/busyInfo")
    Observable<DataModel<BusinessData>> getBusinessInfo(@Query("custid") String custid);


    /**
     * Unknown JSON properties are skipped instead of failing the parse; data holds the Client
     * payload.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class ClientModel extends BaseModel {
        private Client data;

        public Client getData() {
            return data;
        }

        public void setData(Client data) {
            this.data = data;
        }
    }

    /**
     * data is a list, unlike ClientModel's single object.
     */
    class PredictDataModel extends BaseModel {
        private List<PredictData> data;

        public List<PredictData> getData() {
            return data;
        }

        public void setData(List<PredictData> data) {
            this.data = data;
        }
    }

    class StockModel extends BaseModel {

        /**
         * The stock rows sit one level deeper, in data.pager.
         */
        private Data data;

        public ClientApi.StockModel.Data getData() {
            return data;
        }

        public void setData(ClientApi.StockModel.Data data) {
            this.data = data;
        }

        /**
         * pager holds the StockData rows of the requested page.
         */
        public static class Data extends BaseBean {
            private List<StockData> pager;

            public List<StockData> getPager() {
                return pager;
            }

            public void setPager(List<StockData> pager) {
                this.pager = pager;
            }
        }
    }

    /**
     * Unknown properties are skipped; data is the list of groups.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class GroupModel extends BaseModel {
        private List<Group> data;

        public List<Group> getData() {
            return data;
        }

        public void setData(List<Group> data) {
            this.data = data;
        }
    }

    /**
     * data is one ActivityData object for the requested page.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class ActivityModel extends BaseModel {
        private ActivityData data;

        public ActivityData getData() {
            return data;
        }

        public void setData(ActivityData data) {
            this.data = data;
        }
    }


    /**
     * data is one TicketData object.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class TicketModel extends BaseModel {
        private TicketData data;

        public TicketData getData() {
            return data;
        }

        public void setData(TicketData data) {
            this.data = data;
        }
    }


    /**
     * data is one VisitData object for the requested page.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class VisitModel extends BaseModel {
        private VisitData data;

        public VisitData getData() {
            return data;
        }

        public void setData(VisitData data) {
            this.data = data;
        }
    }

    /**
     * Wraps a VisitData.ActivityCount in data.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class ActivityCountModel extends BaseModel {
        private VisitData.ActivityCount data;

        public VisitData.ActivityCount getData() {
            return data;
        }

        public void setData(VisitData.ActivityCount data) {
            this.data = data;
        }
    }

    /**
     * Wraps a VisitData.VisitCount, the type getVisitCount returns.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class VisitCountModel extends BaseModel {
        private VisitData.VisitCount data;

        public VisitData.VisitCount getData() {
            return data;
        }

        public void setData(VisitData.VisitCount data) {
            this.data = data;
        }
    }


    /**
     * A bean with the customer id and the note text.
     */
    class NoteSaveForm extends BaseBean {
        private String custid;
        private String note;

        public String getCustid() {
            return custid;
        }

        public String getNote() {
            return note;
        }

        public void setCustid(String custid) {
            this.custid = custid;
        }

        public void setNote(String note) {
            this.note = note;
        }
    }

    /**
     * A bean with the customer id and the card image URL.
     */
    class CardSaveForm extends BaseBean {
        private String custid;
        private String imgUrl;

        public String getCustid() {
            return custid;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setCustid(String custid) {
            this.custid = custid;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }

    /**
     * groupId is a primitive long, so it reads 0 until set; name and list hold the group's name
     * and its members.
     */
    class GroupSaveForm extends BaseBean {
        private long groupId;
        private List<Extra> list;
        private String name;

        public long getGroupId() {
            return groupId;
        }

        public List<Extra> getList() {
            return list;
        }

        public String getName() {
            return name;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        public void setList(List<Extra> list) {
            this.list = list;
        }

        public void setName(String name) {
            this.name = name;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class Extra extends BaseBean {
            private String custid;

            public String getCustid() {
                return custid;
            }

            public void setCustid(String custid) {
                this.custid = custid;
            }
        }
    }

    /**
     * A bean pairing one customer id with a list of Group objects.
     */
    class PersonGroupSaveForm extends BaseBean {
        private String custid;
        private List<Group> groupList;

        public String getCustid() {
            return custid;
        }

        public List<Group> getGroupList() {
            return groupList;
        }

        public void setCustid(String custid) {
            this.custid = custid;
        }

        public void setGroupList(List<Group> groupList) {
            this.groupList = groupList;
        }
    }
}
