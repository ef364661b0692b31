/*
 * A Jackson-bound label with a numeric id and a display name; the id is a primitive int, so it
 * reads 0 when the JSON omits it, and unknown keys are skipped.
 */
package com.gx.tjyc.ui.process.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.bean.BaseBean;

/**
 * A quick search label of the process search screen.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProcessSearchLabel extends BaseBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
