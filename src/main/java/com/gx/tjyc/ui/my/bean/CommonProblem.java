/*
 * A Jackson-bound JSON record with two string fields; ignoreUnknown lets the server add fields
 * without breaking parsing, and any missing field stays null.
 */
package com.gx.tjyc.ui.my.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.bean.BaseBean;

/**
 * 常见问题: one entry of the FAQ list; its page is opened by id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommonProblem extends BaseBean {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
