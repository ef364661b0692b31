/*
 * Gson-mapped response with two Organization lists, under companies and branches; a missing key
 * leaves its list null.
 */
package com.syvonix.finochat.model.contact.branch;

import com.syvonix.finochat.model.contact.Organization;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Branches {

    @SerializedName("companies")
    public List<Organization> companies;

    @SerializedName("branches")
    public List<Organization> branches;
}
