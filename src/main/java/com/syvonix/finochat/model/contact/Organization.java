/*
 * Gson-mapped organization with an integer id and a name.
 */
package com.syvonix.finochat.model.contact;

import com.google.gson.annotations.SerializedName;

public class Organization {

    @SerializedName("id")
    public int  id;

    @SerializedName("name")
    public String name;
}
