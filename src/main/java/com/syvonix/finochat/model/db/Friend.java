/*
 * Contact stored in the Contacts table by FriendDao and also mapped by Gson; FriendDao reads and
 * writes it through these accessors and the four-argument constructor, with toFcid as primary key.
 */
package com.syvonix.finochat.model.db;

import com.google.gson.annotations.SerializedName;

public class Friend {

    public Friend(String toFcid, String roomId, String remark, boolean isBot) {
        this.toFcid = toFcid;
        this.roomId = roomId;
        this.remark = remark;
        this.isBot = isBot;
    }

    public boolean getIsBot() {
        return this.isBot;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getRoomId() {
        return this.roomId;
    }

    /**
     * No-argument constructor, which Gson can use to create instances.
     */
    public Friend() {
    }

    public String getToFcid() {
        return this.toFcid;
    }

    public void setIsBot(boolean isBot) {
        this.isBot = isBot;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setToFcid(String toFcid) {
        this.toFcid = toFcid;
    }

    @SerializedName("toFcid")
    public String toFcid;

    @SerializedName("roomId")
    public String roomId;

    @SerializedName("remark")
    public String remark;

    /**
     * Primitive, so it is never null and defaults to false when unset.
     */
    @SerializedName("isBot")
    public boolean isBot;


}
