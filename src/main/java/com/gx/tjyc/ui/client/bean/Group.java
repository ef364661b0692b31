/*
 * Maps one customer group from JSON. Unknown keys are skipped, so extra server fields never fail
 * parsing.
 */
package com.gx.tjyc.ui.client.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.bean.BaseBean;

/**
 * A customer group (tag): its id, name and number of members.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Group extends BaseBean {
	/**
	 * Group ids are longs; a missing id stays 0.
	 */
	private long groupId;
	private String groupName;
	/**
	 * Member count; keeps its default 0 when the JSON lacks it.
	 */
	private int groupSize;

	public long getGroupId() {
		return groupId;
	}
	public String getGroupName() {
		return groupName;
	}
	public int getGroupSize() {
		return groupSize;
	}
	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public void setGroupSize(int groupSize) {
		this.groupSize = groupSize;
	}
}
