/*
 * A 圈层 customer as Jackson binds it. Every field is a string, count included, so callers must
 * parse numbers themselves, and a missing key makes its getter return null.
 */
package com.gx.tjyc.ui.quanceng.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.bean.BaseBean;

/**
 * 圈层客户.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Customer extends BaseBean {
    private String customerID;
    private String name;
    private String local;
    private String region;
    private String count;

    public String getCustomerID() {
        return customerID;
    }

    public String getName() {
        return name;
    }

    public String getLocal() {
        return local;
    }

    public String getRegion() {
        return region;
    }

    public String getCount() {
        return count;
    }
}
