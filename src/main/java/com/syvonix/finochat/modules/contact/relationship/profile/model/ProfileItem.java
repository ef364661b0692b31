/*
 * One displayed row: a label, its value, and an org id that only department rows set while other
 * rows pass null.
 */
package com.syvonix.finochat.modules.contact.relationship.profile.model;

/**
 * 名称： 人员信息BO</p>
 */

public final class ProfileItem {

    public String title;
    public String value;
    public String orgId;

    public ProfileItem(String title, String value, String orgId) {
        this.title = title;
        this.value = value;
        this.orgId = orgId;
    }
}
