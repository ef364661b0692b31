/*
 * Gson-mapped user entry with fcid, name and a checked flag that stays false when JSON omits it.
 */
package com.syvonix.finochat.model.contact;

import com.google.gson.annotations.SerializedName;

public class OrganizationUser {

    @SerializedName("fcid")
    public String fcid;

    @SerializedName("name")
    public String name;

    @SerializedName("checked")
    public boolean  checked;
}
