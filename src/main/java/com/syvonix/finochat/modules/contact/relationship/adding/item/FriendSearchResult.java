/*
 * Gson model for one user search hit, mapping the JSON keys "fcid" and "name" to fields.
 */
package com.syvonix.finochat.modules.contact.relationship.adding.item;

import com.google.gson.annotations.SerializedName;

public class FriendSearchResult {
    @SerializedName("fcid")
    public String fcid;
    @SerializedName("name")
    public String name;
}
