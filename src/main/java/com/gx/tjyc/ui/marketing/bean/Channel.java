/*
 * Holds one marketing channel mapped from JSON: its code, name, contact, creation time,
 * account-opening count and QR code address, all kept as strings, plus a local selection flag that
 * only the UI sets. Unknown JSON properties are skipped during mapping.
 */
package com.gx.tjyc.ui.marketing.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.bean.BaseBean;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Channel extends BaseBean {

    private String channelCode; //":"渠道编码",
    private String channelName; //":"渠道名称",
    private String contacts; //":"渠道联系人",
    private String ctime; //":"渠道创建时间",
    /**
     * The count stays a string as delivered, so it must be parsed before any arithmetic or numeric
     * sorting.
     */
    private String openAccountCount; //":"渠道开户数",
    private String qrCodeUrl; //":"渠道二维码地址"

    /**
     * Jackson sees this flag as the property "selected" through isSelected and setSelected, so it
     * stays false unless the JSON carries that key.
     */
    private boolean isSelected;

    public String getChannelCode() {
        return channelCode;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getContacts() {
        return contacts;
    }

    public String getCtime() {
        return ctime;
    }

    public String getOpenAccountCount() {
        return openAccountCount;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setOpenAccountCount(String openAccountCount) {
        this.openAccountCount = openAccountCount;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
