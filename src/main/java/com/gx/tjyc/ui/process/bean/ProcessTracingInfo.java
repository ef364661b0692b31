/*
 * Jackson-bound data for one approver row. TracingItemHolder's ApprovalAdapter shows deptName and
 * username, formats time with DateUtil, picks the icon from result, and shows message only when it
 * is not empty.
 */
package com.gx.tjyc.ui.process.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.bean.BaseBean;

/**
 * One approver's entry in a node of the approval route; result "0" passed, "1" declined.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProcessTracingInfo extends BaseBean {
    private String deptName;
    private String message;
    /**
     * result is compared by string equality, so only the exact texts "0" and "1" get an icon, and
     * any other value hides it.
     */
    private String result;
    /**
     * time is a primitive long, so it is 0 when the JSON omits it, and it is still formatted.
     */
    private long time;
    private String username;

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
