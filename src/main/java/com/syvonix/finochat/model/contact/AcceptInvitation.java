/*
 * Gson-mapped payload for accepting a contact invitation, holding sender and target fcid, a token,
 * a room id and a remark, each under a JSON key equal to its field name.
 */
package com.syvonix.finochat.model.contact;

import com.google.gson.annotations.SerializedName;

public class AcceptInvitation {

    /**
     * Stores every argument as given, with no null checks.
     */
    public AcceptInvitation(String fcid, String toFcid, String token, String roomId, String remark) {
        this.fcid = fcid;
        this.toFcid = toFcid;
        this.token = token;
        this.roomId = roomId;
        this.remark = remark;
    }

    @SerializedName("fcid")
    public String fcid;

    @SerializedName("toFcid")
    public String toFcid;

    @SerializedName("token")
    public String token;

    @SerializedName("roomId")
    public String roomId;

    @SerializedName("remark")
    public String remark;
}
