/*
 * Holds one demand notice of the 圈层 board as Jackson binds it: plain string fields, a nested
 * DetailRecord, a list of Theme entries and a list of Cooperation applications. Every getter
 * returns the field exactly as bound, so a key missing from the JSON leaves a null, and a missing
 * list stays null rather than becoming empty. ignoreUnknown lets the response carry extra keys
 * without failing the parse. Jackson takes property names from the getters, so names such as
 * getManager_opinion and getDetail_record match the snake_case keys manager_opinion and
 * detail_record.
 */
package com.gx.tjyc.ui.quanceng.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.bean.BaseBean;

import java.util.List;

/**
 * 圈层看板上的需求公告. Times are timestamps as strings; the is* flags are "1" when set.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Board extends BaseBean {
    private String id;
    private String title;
    private String username;
    private String deptname;
    private String phone;
    /**
     * ctime, begin and end are strings, so they must be converted before any time comparison or
     * ordering.
     */
    private String ctime;
    private String begin;
    private String end;
    private String local;
    private String localname;
    private String customerID;
    private String manager_opinion;
    private String identification;
    /**
     * The is* flags are strings, not booleans, so a test written as "1".equals(flag) also treats a
     * null flag as unset.
     */
    private String isShowCustomer;
    private String isShowCollect;
    private String isHasCollected;
    private String isShowRevoke;
    private String isPublisher;
    private String isShowCooperation;
    private String applyCooperationStatus;
    /**
     * Bound from the nested detail_record object; it is null when the response has no such key.
     */
    private DetailRecord detail_record;
    private List<Theme> themeList;
    /**
     * The Cooperation objects in this list are the ones whose isApprove and choice setters can be
     * called after binding.
     */
    private List<Cooperation> applyList;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUsername() {
        return username;
    }

    public String getDeptname() {
        return deptname;
    }

    public String getPhone() {
        return phone;
    }

    public String getCtime() {
        return ctime;
    }

    public String getBegin() {
        return begin;
    }

    public String getEnd() {
        return end;
    }

    public String getLocal() {
        return local;
    }

    public String getLocalname() {
        return localname;
    }

    public String getCustomerID() {
        return customerID;
    }

    public String getManager_opinion() {
        return manager_opinion;
    }

    public String getIdentification() {
        return identification;
    }

    public String getIsShowCustomer() {
        return isShowCustomer;
    }

    public String getIsShowCollect() {
        return isShowCollect;
    }

    public String getIsHasCollected() {
        return isHasCollected;
    }

    public String getIsShowRevoke() {
        return isShowRevoke;
    }

    public String getIsPublisher() {
        return isPublisher;
    }

    public String getIsShowCooperation() {
        return isShowCooperation;
    }

    public String getApplyCooperationStatus() {
        return applyCooperationStatus;
    }

    public DetailRecord getDetail_record() {
        return detail_record;
    }

    public List<Theme> getThemeList() {
        return themeList;
    }

    public List<Cooperation> getApplyList() {
        return applyList;
    }

    /**
     * The demand's details: subjects (records of local 10000/10001) and free text.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DetailRecord extends BaseBean {
        /**
         * Both subject fields are single strings, not lists, whatever they hold.
         */
        private String first_subjects;
        private String two_subjects;
        private String detail;

        public String getFirst_subjects() {
            return first_subjects;
        }

        public String getTwo_subjects() {
            return two_subjects;
        }

        public String getDetail() {
            return detail;
        }
    }

    /**
     * Only name is read from each themeList entry; any other keys are skipped by ignoreUnknown.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Theme extends BaseBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
