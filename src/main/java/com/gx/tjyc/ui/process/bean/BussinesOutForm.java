/*
 * Holds the fields of a business-outing request as a Jackson-mapped bean: plain getters and
 * setters over strings, a copy id and two lists of Person. The class annotation makes Jackson skip
 * JSON properties that have no matching field, so extra fields in a payload do not make parsing
 * fail.
 */
package com.gx.tjyc.ui.process.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BussinesOutForm extends BaseBean {

    private String awayType;// 因公外出类型
    private long copyId;
    private String endTime;//过期结束时间
    /**
     * Starts as an empty list, so getInformPersons returns a non-null list until a setter passes
     * null. The getter hands out this same list, so a caller that adds to it changes the form
     * directly.
     */
    private List<Person> informPersons = new ArrayList<>();
    private String moduleCode;//模块代码
    private String note;//备注
    /**
     * Follows the same rule as informPersons: it is empty by default and shared by reference with
     * callers of the getter.
     */
    private List<Person> personAccompany = new ArrayList<>();
    private String place;//外出地点
    private String startTime;//外出开始时间
    private String processCode;

    public String getAwayType() {
        return awayType;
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

    public String getNote() {
        return note;
    }

    public List<Person> getPersonAccompany() {
        return personAccompany;
    }

    public String getPlace() {
        return place;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setAwayType(String awayType) {
        this.awayType = awayType;
    }

    public void setCopyId(long copyId) {
        this.copyId = copyId;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Replaces the list reference rather than copying the elements; passing null makes the getter
     * return null.
     */
    public void setInformPersons(List<Person> informPersons) {
        this.informPersons = informPersons;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPersonAccompany(List<Person> personAccompany) {
        this.personAccompany = personAccompany;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getProcessCode() {
        return processCode;
    }

    public void setProcessCode(String processCode) {
        this.processCode = processCode;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
