/*
 * A Jackson-bound record of three strings, id, name and phone, each null when absent from the
 * JSON; unknown keys are ignored, and the phone is not formatted or checked here.
 */
package com.gx.tjyc.ui.process.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.bean.BaseBean;

/**
 * The next handler of a process, as the detail and approve results list it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NextApprover extends BaseBean {
    private String id;
    private String name;
    private String phone;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
