/*
 * An id and name pair bound from JSON. Unlike the other beans here it has setters, so code can
 * also build items itself or change them after binding.
 */
package com.gx.tjyc.ui.quanceng.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.bean.BaseBean;

/**
 * 圈层的选项条目：编号与名称.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataItem extends BaseBean {
    private String id;
    private String name;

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
}
