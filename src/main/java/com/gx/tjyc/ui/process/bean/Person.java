/*
 * Two strings, name and uid, bound by Jackson from a person object; either stays null if its key
 * is missing, and unknown keys are skipped.
 */
package com.gx.tjyc.ui.process.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.bean.BaseBean;

/**
 * A person named on a process form (accompanying or informed staff): the staff uid and the name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Person extends BaseBean {
    private String name;
    private String uid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
