/*
 * Retrofit service for version data: a paged list of versions, and update information for a given
 * system type and version string, each returned as an RxJava Observable. The nested models map the
 * JSON body through Jackson and ignore any unknown properties.
 */
package com.gx.tjyc.ui.my;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.api.BaseModel;
import com.gx.tjyc.bean.BaseBean;
import com.gx.tjyc.bean.Version;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface VersionApi {
    /**
     * The page number is sent as the page query parameter, and the response body is read as
     * VersionListModel.
     */
    @GET("/a/yc/base/version/list")
    Observable<VersionListModel> getVersionList(@Query("page") int page);


    /**
     * 获取新版本信息
     */
    @GET("/a/yc/base/version/update")
    Observable<VersionModel> getVersionUpdate(
            @Query("sysTpe")int sysType,
            @Query("version")String version);

    /**
     * Wraps the single Version returned by the update lookup under its data property.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class VersionModel extends BaseModel{
        public Version data;

        public Version getData() {
            return data;
        }

        public void setData(Version data) {
            this.data = data;
        }
    }

    /**
     * Expects the versions nested one level deep, as data.verlist in the response JSON.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class VersionListModel extends BaseModel {
        public Verlist data;

        public Verlist getData() {
            return data;
        }

        public void setData(Verlist data) {
            this.data = data;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class Verlist extends BaseBean {
            public List<Version> verlist;

            public List<Version> getVerlist() {
                return verlist;
            }

            public void setVerlist(List<Version> verlist) {
                this.verlist = verlist;
            }
        }
    }
}
