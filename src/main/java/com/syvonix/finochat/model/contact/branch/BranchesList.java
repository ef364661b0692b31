/*
 * Gson-mapped listing of branches and users held as concrete ArrayLists.
 */
package com.syvonix.finochat.model.contact.branch;

import com.syvonix.finochat.model.contact.Organization;
import com.syvonix.finochat.model.contact.OrganizationUser;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BranchesList {

    @SerializedName("branches")
    public ArrayList<Organization> branches;

    @SerializedName("users")
    public ArrayList<OrganizationUser> users;

    /**
     * Sum of both sizes, e.g. 2 branches and 3 users give 5; a list missing from the JSON makes
     * this throw NullPointerException.
     */
    public int getCount() {
        return branches.size() + users.size();
    }
}
