/*
 * Holds one attendance record as Jackson decodes it, along with the nested types that make up a
 * monthly attendance response. KaoQinInfo is the top-level payload: it bundles the list of KaoQin
 * records, a list of Holiday ranges, one KqRemark and an update time. Every class ignores unknown
 * JSON properties, so extra fields from the server do not break decoding, and each property is
 * bound through its getter and setter pair. Fields typed as Object take whatever JSON shape
 * arrives, such as null, a string, a number or a nested map.
 */
package com.gx.tjyc.ui.hr.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.bean.BaseBean;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class KaoQin extends BaseBean {
    /**
     * This is a primitive int, so a missing or null basePoint in the JSON leaves it at 0, and 0
     * cannot be told apart from absent.
     */
    private int basePoint;
    /**
     * Fields ending in 2 are decoded independently of their unsuffixed counterparts, and nothing
     * here links or compares them.
     */
    private Object basePoint2;
    private String datafrom;
    private String datafrom2;
    private String dayState;
    private String ework;
    private String jjrdm;
    /**
     * Like basePoint, an absent or null value becomes 0.
     */
    private int jxPoint;
    private Object jxPoint2;
    /**
     * Typed Object, so a value arriving as a number or as a string is kept in whichever form it
     * came.
     */
    private Object lastmodifytime;
    private Object lastmodifyuuid;
    private String punchMode;
    /**
     * Day and time values stay as raw strings, with no parsing or format check here.
     */
    private String sday;
    private String stime;
    private String stime2;
    private String swork;
    private String userid;
    private String username;
    private String uuid;
    private String wstate;
    private String wstate2;
    /**
     * May hold any JSON value, so callers must check its runtime type before casting.
     */
    private Object wstateAll;

    public int getBasePoint() {
        return basePoint;
    }

    public Object getBasePoint2() {
        return basePoint2;
    }

    public String getDatafrom() {
        return datafrom;
    }

    public String getDatafrom2() {
        return datafrom2;
    }

    public String getDayState() {
        return dayState;
    }

    public String getEwork() {
        return ework;
    }

    public String getJjrdm() {
        return jjrdm;
    }

    public int getJxPoint() {
        return jxPoint;
    }

    public Object getJxPoint2() {
        return jxPoint2;
    }

    public Object getLastmodifytime() {
        return lastmodifytime;
    }

    public Object getLastmodifyuuid() {
        return lastmodifyuuid;
    }

    public String getPunchMode() {
        return punchMode;
    }

    public String getSday() {
        return sday;
    }

    public String getStime() {
        return stime;
    }

    public String getStime2() {
        return stime2;
    }

    public String getSwork() {
        return swork;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getUuid() {
        return uuid;
    }

    public String getWstate() {
        return wstate;
    }

    public String getWstate2() {
        return wstate2;
    }

    public Object getWstateAll() {
        return wstateAll;
    }

    public void setBasePoint(int basePoint) {
        this.basePoint = basePoint;
    }

    public void setBasePoint2(Object basePoint2) {
        this.basePoint2 = basePoint2;
    }

    public void setDatafrom(String datafrom) {
        this.datafrom = datafrom;
    }

    public void setDatafrom2(String datafrom2) {
        this.datafrom2 = datafrom2;
    }

    public void setDayState(String dayState) {
        this.dayState = dayState;
    }

    public void setEwork(String ework) {
        this.ework = ework;
    }

    public void setJjrdm(String jjrdm) {
        this.jjrdm = jjrdm;
    }

    public void setJxPoint(int jxPoint) {
        this.jxPoint = jxPoint;
    }

    public void setJxPoint2(Object jxPoint2) {
        this.jxPoint2 = jxPoint2;
    }

    public void setLastmodifytime(Object lastmodifytime) {
        this.lastmodifytime = lastmodifytime;
    }

    public void setLastmodifyuuid(Object lastmodifyuuid) {
        this.lastmodifyuuid = lastmodifyuuid;
    }

    public void setPunchMode(String punchMode) {
        this.punchMode = punchMode;
    }

    public void setSday(String sday) {
        this.sday = sday;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public void setStime2(String stime2) {
        this.stime2 = stime2;
    }

    public void setSwork(String swork) {
        this.swork = swork;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setWstate(String wstate) {
        this.wstate = wstate;
    }

    public void setWstate2(String wstate2) {
        this.wstate2 = wstate2;
    }

    public void setWstateAll(Object wstateAll) {
        this.wstateAll = wstateAll;
    }

    /**
     * Wraps the single remark text that a KaoQinInfo carries.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class KqRemark extends BaseBean{
        private String remark;

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }

    /**
     * Top-level payload of KaoqinModel. Each field may be null when the server omits it, except
     * updateTime, which defaults to 0.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class KaoQinInfo extends BaseBean {

        /**
         * One entry per decoded record, in the order the server sent them.
         */
        private List<KaoQin> kqList;
        private List<Holiday> holidayList;

        private KqRemark kqRemark;
        /**
         * Declared long rather than int, so large numeric values decode without overflow; an
         * absent value yields 0.
         */
        private long updateTime;
        public List<Holiday> getHolidayList() {
            return holidayList;
        }

        public List<KaoQin> getKqList() {
            return kqList;
        }

        public KqRemark getKqRemark() {
            return kqRemark;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setHolidayList(List<Holiday> holidayList) {
            this.holidayList = holidayList;
        }

        public void setKqList(List<KaoQin> kqList) {
            this.kqList = kqList;
        }

        public void setKqRemark(KqRemark kqRemark) {
            this.kqRemark = kqRemark;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }
    }

    /**
     * A named range bounded by startDate and endDate, both kept as strings; nothing here enforces
     * an order between the two.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Holiday extends BaseBean {
        private String endDate;
        private String holiday;
        private String startDate;
        /**
         * year is a string, so it is stored and compared as text rather than numerically.
         */
        private String year;

        public String getEndDate() {
            return endDate;
        }

        public String getHoliday() {
            return holiday;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getYear() {
            return year;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setHoliday(String holiday) {
            this.holiday = holiday;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setYear(String year) {
            this.year = year;
        }
    }
}
