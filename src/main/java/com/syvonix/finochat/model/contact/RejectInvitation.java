/*
 * Gson-mapped payload for rejecting an invitation, with the same identifiers as an acceptance but
 * no remark. Fields are private, so Gson fills them by reflection while other code goes through
 * the final getters and setters.
 */
package com.syvonix.finochat.model.contact;

import com.google.gson.annotations.SerializedName;

public final class RejectInvitation {

    @SerializedName("fcid")
    private String fcid;

    @SerializedName("toFcid")
    private String toFcid;

    @SerializedName("roomId")
    private String roomId;

    @SerializedName("token")
    private String token;

    /**
     * Argument order is fcid, toFcid, roomId, token, unlike AcceptInvitation, where token comes
     * before roomId; swapped strings still compile.
     */
    public RejectInvitation(String fcid, String toFcid, String roomId, String token) {
        this.fcid = fcid;
        this.toFcid = toFcid;
        this.roomId = roomId;
        this.token = token;
    }

    public final String getFcid() {
        return this.fcid;
    }

    public final String getRoomId() {
        return this.roomId;
    }

    public final String getToFcid() {
        return this.toFcid;
    }

    public final String getToken() {
        return this.token;
    }

    public final void setFcid(String fcid) {
        this.fcid = fcid;
    }

    public final void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public final void setToFcid(String toFcid) {
        this.toFcid = toFcid;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    /**
     * Prints all four fields, and a null field shows as the text null.
     */
    @Override
    public String toString() {
        return "RejectInvitation(fcid=" + this.fcid + ", toFcid=" + this.toFcid + ", roomId=" + this.roomId + ", token=" + this.token + ")";
    }
}
