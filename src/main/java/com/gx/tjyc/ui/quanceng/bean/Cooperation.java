/*
 * One application to cooperate on a Board notice, bound from an entry of its applyList, with
 * unknown keys skipped. Only isApprove and choice have setters, so they are the only fields code
 * can change on a bound object; the rest keep what the JSON gave, or null.
 */
package com.gx.tjyc.ui.quanceng.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.bean.BaseBean;

/**
 * 公告的合作申请.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Cooperation extends BaseBean {
    private String applyCooperationID;
    private String username;
    private String deptname;
    private String phone;
    private String ctime;
    private String isApprove;
    private String choice;

    public String getApplyCooperationID() {
        return applyCooperationID;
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

    public String getIsApprove() {
        return isApprove;
    }

    public void setIsApprove(String isApprove) {
        this.isApprove = isApprove;
    }

    public String getChoice() {
        return choice;
    }

    public void setChoice(String choice) {
        this.choice = choice;
    }
}
