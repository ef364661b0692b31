/*
 * Gson-mapped payload for sending an invitation: sender and target fcid, a token and a remark,
 * with no roomId, unlike AcceptInvitation.
 */
package com.syvonix.finochat.model.contact;

import com.google.gson.annotations.SerializedName;

public class SendInvitation {

    public SendInvitation(String fcid, String toFcid, String token, String remark) {
        this.fcid = fcid;
        this.toFcid = toFcid;
        this.token = token;
        this.remark = remark;
    }

    @SerializedName("fcid")
    public String fcid;

    @SerializedName("toFcid")
    public String toFcid;

    @SerializedName("token")
    public String token;

    @SerializedName("remark")
    public String remark;
}
