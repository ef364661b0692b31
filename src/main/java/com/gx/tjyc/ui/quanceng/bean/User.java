/*
 * A staff member in a 圈层 search result. The getters keep the snake_case of the JSON keys, such as
 * user_id and dep_name, so Jackson's property names match the keys directly.
 */
package com.gx.tjyc.ui.quanceng.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.bean.BaseBean;

/**
 * 圈层搜索到的员工.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class User extends BaseBean {
    private String user_id;
    private String user_name;
    private String dep_name;
    private String user_code;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getDep_name() {
        return dep_name;
    }

    public String getUser_code() {
        return user_code;
    }
}
