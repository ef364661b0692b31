/*
 * Retrofit declaration of two GET endpoints that return RxJava Observables; each argument is sent
 * as the query parameter named in its annotation, and the base URL comes from the Retrofit
 * instance that creates the interface.
 */
package com.gx.tjyc.ui;

import com.gx.tjyc.api.BaseModel;
import com.gx.tjyc.api.PhpBaseModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ReportApi {

    @GET("rptlog/commit_rpt_log")
    Observable<PhpBaseModel> reportRptLog(@Query("type") int type,
            @Query("functionCode") String functionCode, @Query("client_type") String clientType,
            @Query("version") String version, @Query("login_flag") int login_flag,
            @Query("user_id") String user_id, @Query("user_flag") String user_flag);

    @GET("a/common/statics/report")
    Observable<BaseModel> reportStatics(@Query("user") String user, @Query("target") String target);

}
