/*
 * Declares a Retrofit service for the process and approval endpoints, each returning an RxJava
 * Observable, together with the Jackson classes their replies are read into. Every reply class
 * extends BaseModel, adds one typed data field, and ignores JSON keys it does not know, so extra
 * server fields do not break parsing. List endpoints page with pageNum and narrow by keyword and
 * labelId. The save, feedback and approve endpoints take a RequestBody the caller has already
 * serialized, so no method here accepts the form beans declared below directly.
 */
package com.gx.tjyc.ui.process;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.api.BaseModel;
import com.gx.tjyc.bean.BaseBean;
import com.gx.tjyc.bean.User;
import com.gx.tjyc.ui.process.bean.BusinessOutType;
import com.gx.tjyc.ui.process.bean.Person;
import com.gx.tjyc.ui.process.bean.ProcessData;
import com.gx.tjyc.ui.process.bean.ProcessDetailChuchai;
import com.gx.tjyc.ui.process.bean.ProcessDetailQingjia;
import com.gx.tjyc.ui.process.bean.ProcessDetailSign;
import com.gx.tjyc.ui.process.bean.ProcessDetailTravel;
import com.gx.tjyc.ui.process.bean.ProcessResult;
import com.gx.tjyc.ui.process.bean.ProcessSearchLabel;
import com.gx.tjyc.ui.process.bean.ProcessTracing;
import com.gx.tjyc.ui.process.bean.SignDay;
import com.gx.tjyc.ui.process.bean.TravelConfig;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ProcessApi {

    /**
     * Reply for the inform, done and my-approve lists; all three share this one ProcessData
     * payload, so a change to its shape affects all three.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class ProcessDataModel extends BaseModel {
        private ProcessData data;

        public ProcessData getData() {
            return data;
        }

        public void setData(ProcessData data) {
            this.data = data;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    class ProcessSearchModel extends BaseModel {
        private List<ProcessSearchLabel> data;

        public List<ProcessSearchLabel> getData() {
            return data;
        }

        public void setData(List<ProcessSearchLabel> data) {
            this.data = data;
        }
    }

    /**
     * With Retrofit's RxJava adapter nothing is sent until the Observable is subscribed, and each
     * new subscription sends the request again.
     */
    @GET("/a/yc/process/quick_search_labels")
    Observable<ProcessSearchModel> getQuickSearchLabels(@Query("type") int type);

    /**
     * Staff search reuses User.Data as its payload instead of a process-specific type.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class SearchUserListModel extends BaseModel {
        private User.Data data;

        public User.Data getData() {
            return data;
        }

        public void setData(User.Data data) {
            this.data = data;
        }
    }

    /**
     * Retrofit omits a query parameter whose value is null, so a null keyword drops the keyword
     * key from the URL.
     */
    @GET("/a/yc/process/staff/search")
    Observable<SearchUserListModel> searchStaff(@Query("pageNum") int pageNum,
                                                @Query("keyword") String keyword);

    /**
     * Unlike the done and my-approve lists, the inform list takes no type parameter.
     */
    @GET("/a/yc/process/inform_list")
    Observable<ProcessDataModel> getInformList(@Query("pageNum") int pageNum,
                                               @Query("keyword") String keyword,
                                               @Query("labelId") String labelId);

    /**
     * The Java name searchType is sent under the query key type, and labelId is passed as a
     * String.
     */
    @GET("/a/yc/process/done_list")
    Observable<ProcessDataModel> getDoneList(@Query("pageNum") int pageNum,
                                             @Query("keyword") String keyword,
                                             @Query("labelId") String labelId,
                                             @Query("type") int searchType);

    /**
     * Takes the same parameters as getDoneList; only the path differs.
     */
    @GET("/a/yc/process/my_approve_list")
    Observable<ProcessDataModel> getMyApproveList(@Query("pageNum") int pageNum,
                                                  @Query("keyword") String keyword,
                                                  @Query("labelId") String labelId,
                                                  @Query("type") int searchType);

    /**
     * Reply of approve, carrying a ProcessResult.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class ProcessResultModel extends BaseModel {
        private ProcessResult data;

        public ProcessResult getData() {
            return data;
        }

        public void setData(ProcessResult data) {
            this.data = data;
        }
    }

    /**
     * Reply of remind; its payload is the nested RemindResult type, not ProcessResult itself.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class ProcessRemidResultModel extends BaseModel {
        private ProcessResult.RemindResult data;

        public ProcessResult.RemindResult getData() {
            return data;
        }

        public void setData(ProcessResult.RemindResult data) {
            this.data = data;
        }
    }

    /**
     * Keyed by baseId, while cancel and pullback below send the parameter under id.
     */
    @GET("/a/yc/process/reminder")
    Observable<ProcessRemidResultModel> remind(@Query("baseId") String baseId);

    /**
     * Cancel and pullback reply with only the BaseModel fields, so any outcome has to be read from
     * those.
     */
    @GET("/a/yc/process/cancel")
    Observable<BaseModel> cancel(@Query("id") String id);

    @GET("/a/yc/process/pullback")
    Observable<BaseModel> pullback(@Query("id") String id);

    @JsonIgnoreProperties(ignoreUnknown = true)
    class ProcessDetailChuchaiModel extends BaseModel {
        private ProcessDetailChuchai data;

        public ProcessDetailChuchai getData() {
            return data;
        }

        public void setData(ProcessDetailChuchai data) {
            this.data = data;
        }
    }

    /**
     * Away-on-business detail is fetched by id.
     */
    @GET("/a/yc/process/away_on_biz/detail")
    Observable<ProcessDetailChuchaiModel> getAwayOnBizDetail(@Query("id") String id);

    @JsonIgnoreProperties(ignoreUnknown = true)
    class ProcessDetailQingjiaModel extends BaseModel {
        private ProcessDetailQingjia data;

        public ProcessDetailQingjia getData() {
            return data;
        }

        public void setData(ProcessDetailQingjia data) {
            this.data = data;
        }
    }

    /**
     * Leave detail is looked up by baseId, unlike the other detail calls, which send id.
     */
    @GET("/a/yc/process/leave/detail")
    Observable<ProcessDetailQingjiaModel> getLeaveDetail(@Query("baseId") String baseId);

    @JsonIgnoreProperties(ignoreUnknown = true)
    class ProcessDetailTravelModel extends BaseModel {
        private ProcessDetailTravel data;

        public ProcessDetailTravel getData() {
            return data;
        }

        public void setData(ProcessDetailTravel data) {
            this.data = data;
        }
    }

    @GET("/a/yc/process/biz_trip/detail")
    Observable<ProcessDetailTravelModel> getBizTripDetail(@Query("id") String id);

    @JsonIgnoreProperties(ignoreUnknown = true)
    class ProcessDetailSignModel extends BaseModel {
        private ProcessDetailSign data;

        public ProcessDetailSign getData() {
            return data;
        }

        public void setData(ProcessDetailSign data) {
            this.data = data;
        }
    }

    @GET("/a/yc/process/signin_appeal/detail")
    Observable<ProcessDetailSignModel> getSignInAppealDetail(@Query("id") String id);

    /**
     * The trace entries sit one level down, so the expected JSON shape is data: { list: [ ... ] }
     * instead of data holding the array itself.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class ProcessTracingModel extends BaseModel {
        private ProcessTracingList data;

        public ProcessTracingList getData() {
            return data;
        }

        public void setData(ProcessTracingList data) {
            this.data = data;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class ProcessTracingList extends BaseBean {
            private List<ProcessTracing> list;

            public List<ProcessTracing> getList() {
                return list;
            }

            public void setList(List<ProcessTracing> list) {
                this.list = list;
            }
        }
    }

    /**
     * Returns trace entries for a leave from leaveDay and leaveType, both sent as strings, in the
     * same shape as getApprovalHistory.
     */
    @GET("/a/yc/process/todoSubmitLeave/flow")
    Observable<ProcessTracingModel> getTodoSubmitLeaveFlow(@Query("leaveDay") String leaveDay,
                                                           @Query("leaveType") String leaveType);

    /**
     * The Java names differ from the wire keys: baseId is sent as id and billType as processCode.
     */
    @GET("/a/yc/process/common_approval_history")
    Observable<ProcessTracingModel> getApprovalHistory(@Query("id") String baseId,
                                                       @Query("processCode") String billType);

    /**
     * The JSON data key binds through the public field; the accessors are named getList and
     * setList, which Jackson treats as a separate property named list.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class OutTypeModel extends BaseModel {
        public List<BusinessOutType> data;

        public List<BusinessOutType> getList() {
            return data;
        }

        public void setList(List<BusinessOutType> mList) {
            this.data = mList;
        }

    }

    @GET("/a/yc/process/away_on_biz/away_type_list")
    Observable<OutTypeModel> getBusinessOutTypes();

    /**
     * startDate is a long sent as its decimal value; the reply is a list of day strings in
     * DayListModel.
     */
    @GET("/a/yc/process/away_on_biz/days")
    Observable<DayListModel> getAwayOnBizDays(@Query("startDate") long startDate);

    /**
     * Leave days depend only on leaveType, while the business-trip days call below takes no
     * parameters.
     */
    @GET("/a/yc/process/leave/leaveDay")
    Observable<DayListModel> getLeaveDays(@Query("leaveType") String leaveType);

    @GET("/a/yc/process/biz_trip/days")
    Observable<DayListModel> getBizTripDays();

    /**
     * Guide reply shared by getGuide, getCheckinAppealGuide and getBizTripGuide.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class GuideModel extends BaseModel {
        public List<GuideBean> data;

        public List<GuideBean> getData() {
            return data;
        }

        public void setData(List<GuideBean> mList) {
            this.data = mList;
        }

        /**
         * Each entry has a title and tips, and carries its body both as one content string and as
         * a contentArr list of strings.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class GuideBean extends BaseBean {
            private String content;
            private List<String> contentArr;
            private String tips;
            private String title;

            public String getContent() {
                return content;
            }

            public List<String> getContentArr() {
                return contentArr;
            }

            public String getTips() {
                return tips;
            }

            public String getTitle() {
                return title;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setContentArr(List<String> contentArr) {
                this.contentArr = contentArr;
            }

            public void setTips(String tips) {
                this.tips = tips;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

    }

    @GET("/a/yc/process/guide")
    Observable<GuideModel> getGuide();

    /**
     * Day list shared by the away-on-business, leave and business-trip day endpoints; as in
     * OutTypeModel, the data key binds through the public field, not through getList and setList.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class DayListModel extends BaseModel {
        public List<String> data;

        public List<String> getList() {
            return data;
        }

        public void setList(List<String> mList) {
            this.data = mList;
        }

    }

    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("/a/yc/process/away_on_biz/save")
    Observable<BaseModel> saveAwayOnBiz(@Body RequestBody body);

    /**
     * Remaining leave for one leaveType is reached through data and then leaveYear, typed as
     * ProcessDetailQingjia.LeaveYear.
     */
    @GET("/a/yc/process/leave/leftDay")
    Observable<VacationDataModel> getLeftDays(@Query("leaveType") String leaveType);

    @JsonIgnoreProperties(ignoreUnknown = true)
    class VacationDataModel extends BaseModel {
        private LeaveYeardd data;

        public LeaveYeardd getData() {
            return data;
        }

        public void setData(LeaveYeardd data) {
            this.data = data;
        }


        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class LeaveYeardd extends BaseBean {
            private ProcessDetailQingjia.LeaveYear leaveYear;

            public ProcessDetailQingjia.LeaveYear getLeaveYear() {
                return leaveYear;
            }

            public void setLeaveYear(ProcessDetailQingjia.LeaveYear leaveYear) {
                this.leaveYear = leaveYear;
            }
        }
    }

    /**
     * Reply of saveLeave; its own code, id and msg strings sit inside data, separate from the
     * fields BaseModel holds.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class LeaveResultModel extends BaseModel {
        private LeaveResultBean data;

        public LeaveResultBean getData() {
            return data;
        }

        public void setData(LeaveResultBean data) {
            this.data = data;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class LeaveResultBean extends BaseBean {
            private String code;
            private String id;
            private String msg;

            public String getCode() {
                return code;
            }

            public String getId() {
                return id;
            }

            public String getMsg() {
                return msg;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }
        }
    }

    /**
     * Retrofit passes a RequestBody through without conversion, so its JSON must already be in the
     * form the server expects.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("/a/yc/process/leave/save")
    Observable<LeaveResultModel> saveLeave(@Body RequestBody body);

    /**
     * Reuses GuideModel, so the reply has the same title, tips and content entries as getGuide.
     */
    @GET("/a/yc/process/checkin_appeal/guide")
    Observable<GuideModel> getCheckinAppealGuide();

    @GET("/a/yc/process/biz_trip/guide")
    Observable<GuideModel> getBizTripGuide();

    @JsonIgnoreProperties(ignoreUnknown = true)
    class TravelConfigModel extends BaseModel {
        private TravelConfig data;

        public TravelConfig getData() {
            return data;
        }

        public void setData(TravelConfig data) {
            this.data = data;
        }
    }

    /**
     * Takes no parameters and replies with a TravelConfig in TravelConfigModel.
     */
    @GET("/a/yc/process/biz_trip/config")
    Observable<TravelConfigModel> getBizTripConfig();

    /**
     * Reply of saveBizTrip; TravelResultBean has the same code, id and msg fields as
     * LeaveResultBean and SignResult but is a separate type.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class CommitTravelResultModel extends BaseModel {
        private TravelResultBean data;

        public TravelResultBean getData() {
            return data;
        }

        public void setData(TravelResultBean data) {
            this.data = data;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class TravelResultBean extends BaseBean {
            private String code;
            private String id;
            private String msg;

            public String getCode() {
                return code;
            }

            public String getId() {
                return id;
            }

            public String getMsg() {
                return msg;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }
        }
    }

    /**
     * A GET for the trip with this id that replies with only the BaseModel fields.
     */
    @GET("/a/yc/process/biz_trip/print_feedback")
    Observable<BaseModel> getBizTripPrintFeedback(@Query("id") String id);

    /**
     * 提交出差反馈数据
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("/a/yc/process/biz_trip/submit_feedback")
    Observable<BaseModel> submitBizTripFeedback(@Body RequestBody body);

    /**
     * Like saveLeave, takes a serialized body and replies with code, id and msg, here in
     * CommitTravelResultModel.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("/a/yc/process/biz_trip/save")
    Observable<CommitTravelResultModel> saveBizTrip(@Body RequestBody body);

    /**
     * 提交签到申诉--发起申请--基本信息
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class AskForSignForm extends BaseBean {
        /**
         * Since appealType and copyId are primitives, they read 0 when never set; startTime and
         * endTime are kept as strings and are not parsed here.
         */
        private int appealType;

        public int getAppealType() {
            return appealType;
        }

        public long getCopyId() {
            return copyId;
        }

        public String getEndTime() {
            return endTime;
        }

        public List<Person> getInformPersons() {
            return informPersons;
        }

        public String getModuleCode() {
            return moduleCode;
        }

        public String getProcessCode() {
            return processCode;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setAppealType(int appealType) {
            this.appealType = appealType;
        }

        public void setCopyId(long copyId) {
            this.copyId = copyId;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setInformPersons(List<Person> informPersons) {
            this.informPersons = informPersons;
        }

        public void setModuleCode(String moduleCode) {
            this.moduleCode = moduleCode;
        }

        public void setProcessCode(String processCode) {
            this.processCode = processCode;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        private long copyId;
        private String endTime;
        private List<Person> informPersons;
        private String moduleCode;
        private String processCode;
        private String startTime;
    }

    /**
     * 提交签到申诉--发起申请
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("/a/yc/process/signin_appeal/save")
    Observable<SignModel> saveSignInAppeal(@Body RequestBody body);

    /**
     * Days available for a sign-in appeal as SignDay entries; the data key binds through the
     * public field, because the accessors are named getList and setList.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class SignDaysModel extends BaseModel {
        public List<SignDay> data;

        public List<SignDay> getList() {
            return data;
        }

        public void setList(List<SignDay> mList) {
            this.data = mList;
        }
    }


    /**
     * Here the public field and getData and setData all share the name data, so Jackson sees a
     * single property.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class SignModel extends BaseModel {
        public SignResult data;

        public SignResult getData() {
            return data;
        }

        public void setData(SignResult data) {
            this.data = data;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class SignResult extends BaseBean {
            private String code;
            private String id;
            private String msg;

            public String getCode() {
                return code;
            }

            public String getId() {
                return id;
            }

            public String getMsg() {
                return msg;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }
        }
    }

    @GET("/a/yc/process/signin_appeal/days")
    Observable<SignDaysModel> getSignInAppealDays();

    /**
     * 审批处理表单
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class ProcessDealForm extends BaseBean {
        /**
         * id is an int here, while every id passed as a path query elsewhere in this interface is
         * a String; id and result read 0 until set.
         */
        private int id;
        private String note;
        private int result;

        /**
         * @return the id
         */
        public int getId() {
            return id;
        }

        /**
         * @return the note
         */
        public String getNote() {
            return note;
        }

        /**
         * @return the result
         */
        public int getResult() {
            return result;
        }

        /**
         * @param id the id to set
         */
        public void setId(int id) {
            this.id = id;
        }

        /**
         * @param note the note to set
         */
        public void setNote(String note) {
            this.note = note;
        }

        /**
         * @param result the result to set
         */
        public void setResult(int result) {
            this.result = result;
        }
    }

    /**
     * Sends the caller's JSON body and replies with a ProcessResult wrapped in ProcessResultModel.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("/a/yc/process/approve")
    Observable<ProcessResultModel> approve(@Body RequestBody body);

}
