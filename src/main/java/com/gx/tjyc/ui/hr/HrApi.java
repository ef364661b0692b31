/*
 * Declares Retrofit endpoints for attendance data, each returning an RxJava Observable, plus the
 * response wrappers they decode into. Every path begins with a slash, so Retrofit resolves it
 * against the host root of the base URL and drops any path the base URL carries.
 */
package com.gx.tjyc.ui.hr;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.api.BaseModel;
import com.gx.tjyc.ui.hr.bean.KaoQin;
import com.gx.tjyc.ui.process.ProcessApi;
import com.gx.tjyc.ui.process.bean.ProcessModel;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface HrApi {



    @JsonIgnoreProperties(ignoreUnknown = true)
    class KaoqinModel extends BaseModel {
        private KaoQin.KaoQinInfo data;

        public KaoQin.KaoQinInfo getData() {
            return data;
        }

        public void setData(KaoQin.KaoQinInfo data) {
            this.data = data;
        }
    }


    /**
     * 获取考勤指导
     */
    @GET("/a/yc/hr/kq_guide")
    Observable<ProcessApi.GuideModel> fetchGuide();


    /**
     * 获取考勤审批列表
     */
    @GET("/a/yc/process/get_newest_kq_flow_list")
    Observable<FlowListModel> fetchFlowList(@Query("date") String month);



    /**
     * Both arguments go out as the query parameters uuid and smonth. The response's data bundles
     * the day records, holidays and remark together.
     */
    @GET("/a/yc/hr/kqList")
    Observable<KaoqinModel> fetchKaoqinList(@Query("uuid") String uuid, @Query("smonth") String month);




    @JsonIgnoreProperties(ignoreUnknown = true)
    class FlowListModel extends BaseModel {
        /**
         * Flows arrive grouped under string keys chosen by the server, and each key holds its own
         * list.
         */
        private Map<String,List<ProcessModel>> data;

        public Map<String, List<ProcessModel>> getData() {
            return data;
        }

        public void setData(Map<String, List<ProcessModel>> data) {
            this.data = data;
        }
    }




}
