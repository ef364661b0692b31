/*
 * Gson model of a contact's profile as returned by the contact-profile API, with each field bound
 * to its JSON key. FriendInfoActivity turns it into display rows.
 */
package com.syvonix.finochat.modules.contact.relationship.profile.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 名称： 联系人信息实体类</p>
 */

public class ContactProfile {
    @SerializedName("employeeId")
    public String employeeId;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("email")
    public String email;
    @SerializedName("birth")
    public String birthday;
    @SerializedName("gender")
    public String gender;
    @SerializedName("position")
    public String position;
    @SerializedName("district")
    public String district;
    /**
     * Can hold several departments, and each named one becomes its own row.
     */
    @SerializedName("branch")
    public List<Department> branch;

    // 为 true 时，非 senior 的查看者看不到其号码
    @SerializedName("senior")
    public boolean senior;

}
