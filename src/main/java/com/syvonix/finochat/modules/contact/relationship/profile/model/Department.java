/*
 * Gson model of one department entry, pairing its id with its display name.
 */
package com.syvonix.finochat.modules.contact.relationship.profile.model;

import com.google.gson.annotations.SerializedName;

/**
 * 名称： 部门信息</p>
 */

public class Department {

    @SerializedName("id")
    public String departmentId;
    @SerializedName("name")
    public String departmentName;
}
