/*
 * Collects the fields sent when a leave request is committed: leave type, days and reason, contact
 * phone, time span, process code, notify list and the receive and condole fields. The fields have
 * package access, so code in com.gx.tjyc.ui.process.bean can read or write them without the
 * accessors, while other packages must use the getters and setters. Jackson ignores unknown JSON
 * properties.
 */
package com.gx.tjyc.ui.process.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LeaveCommitBean extends BaseBean {

    String condoleType;                                              //慰问类型
    /**
     * A primitive long, so it reads 0 when no value has been set.
     */
    long copyId;
    String endTime;                                                  //过期结束时间
    /**
     * Begins as an empty list, so the getter returns a non-null list until setInformPersons is
     * given null; the setter stores the caller's list as it is.
     */
    List<Person> informPersons = new ArrayList<>();
    /**
     * Held as a String, not a number, so any numeric check on the day count must parse it first.
     */
    String leaveDay;
    String leaveReason;
    String leaveType;
    String phone;
    String processCode;
    String receiveAddr;
    String receivePeople;
    String receiveReason;
    /**
     * Like endTime, this is a String; this class checks neither the format nor the order of the
     * two values.
     */
    String startTime;

    public String getCondoleType() {
        return condoleType;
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

    public String getLeaveDay() {
        return leaveDay;
    }

    public String getLeaveReason() {
        return leaveReason;
    }

    public String getLeaveType() {
        return leaveType;
    }

    public String getPhone() {
        return phone;
    }

    public String getProcessCode() {
        return processCode;
    }

    public String getReceiveAddr() {
        return receiveAddr;
    }

    public String getReceivePeople() {
        return receivePeople;
    }

    public String getReceiveReason() {
        return receiveReason;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setCondoleType(String condoleType) {
        this.condoleType = condoleType;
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

    public void setLeaveDay(String leaveDay) {
        this.leaveDay = leaveDay;
    }

    public void setLeaveReason(String leaveReason) {
        this.leaveReason = leaveReason;
    }

    public void setLeaveType(String leaveType) {
        this.leaveType = leaveType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProcessCode(String processCode) {
        this.processCode = processCode;
    }

    public void setReceiveAddr(String receiveAddr) {
        this.receiveAddr = receiveAddr;
    }

    public void setReceivePeople(String receivePeople) {
        this.receivePeople = receivePeople;
    }

    public void setReceiveReason(String receiveReason) {
        this.receiveReason = receiveReason;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
