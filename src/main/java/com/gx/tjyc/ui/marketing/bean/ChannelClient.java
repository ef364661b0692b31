/*
 * Holds one client opened through a channel, with client number, full name and opening date mapped
 * from JSON as strings and unknown keys skipped.
 */
package com.gx.tjyc.ui.marketing.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.bean.BaseBean;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChannelClient extends BaseBean {

    private String custid; //":"客户编号",
    private String fullname; //":"客户姓名",
    /**
     * The date is kept as the raw string and is not parsed here.
     */
    private String opendate; //":"开户日期"

    public String getCustid() {
        return custid;
    }

    public String getFullname() {
        return fullname;
    }

    public String getOpendate() {
        return opendate;
    }

    public void setCustid(String custid) {
        this.custid = custid;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setOpendate(String opendate) {
        this.opendate = opendate;
    }
}
