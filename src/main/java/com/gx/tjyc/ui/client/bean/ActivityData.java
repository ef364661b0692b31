/*
 * Holds one page of activity entries read from JSON. The outer object wraps a Pager of ActvityInfo
 * items, and each item is a flat set of fields filled through its setters. Both classes skip JSON
 * keys they do not declare, so extra keys in the input do not make reading fail.
 */
package com.gx.tjyc.ui.client.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.bean.BaseBean;
import com.gx.tjyc.bean.Pager;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ActivityData extends BaseBean{
	/**
	 * The Pager is typed to ActvityInfo, which tells Jackson to build each element as that nested
	 * class. It stays null if the JSON has no pager key.
	 */
	private Pager<ActvityInfo> pager;
	
	
	/**
	 * Static nested, so Jackson can create it without an enclosing ActivityData instance. The
	 * ignoreUnknown setting is repeated here because an annotation on the outer class does not
	 * reach nested types.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class ActvityInfo extends BaseBean{
		private String content;
		private int id;
		/**
		 * imgs is kept as a single String rather than a list, so any split into several entries
		 * happens outside this class.
		 */
		private String imgs;
		private String location;
		private String locationMapDetail;
		/**
		 * The int fields maxMember, memberIn, signUpMemberCount and signUpStatus stay 0 when their
		 * key is absent. A 0 therefore cannot be told apart from a missing value.
		 */
		private int maxMember;
		private int memberIn;
		private String signUpLocation;
		private int signUpMemberCount;
		private int signUpStatus;
		/**
		 * Kept as a long rather than an int, so values above 2147483647 still fit. A missing key
		 * leaves it 0.
		 */
		private long startTime;
		private String title;
		
		
		public String getContent() {
			return content;
		}
		public int getId() {
			return id;
		}
		public String getImgs() {
			return imgs;
		}
		public String getLocation() {
			return location;
		}
		public String getLocationMapDetail() {
			return locationMapDetail;
		}
		public int getMaxMember() {
			return maxMember;
		}
		public int getMemberIn() {
			return memberIn;
		}
		public String getSignUpLocation() {
			return signUpLocation;
		}
		public int getSignUpMemberCount() {
			return signUpMemberCount;
		}
		public int getSignUpStatus() {
			return signUpStatus;
		}
		public long getStartTime() {
			return startTime;
		}
		public String getTitle() {
			return title;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public void setId(int id) {
			this.id = id;
		}
		public void setImgs(String imgs) {
			this.imgs = imgs;
		}
		public void setLocation(String location) {
			this.location = location;
		}
		public void setLocationMapDetail(String locationMapDetail) {
			this.locationMapDetail = locationMapDetail;
		}
		public void setMaxMember(int maxMember) {
			this.maxMember = maxMember;
		}
		public void setMemberIn(int memberIn) {
			this.memberIn = memberIn;
		}
		public void setSignUpLocation(String signUpLocation) {
			this.signUpLocation = signUpLocation;
		}
		public void setSignUpMemberCount(int signUpMemberCount) {
			this.signUpMemberCount = signUpMemberCount;
		}
		public void setSignUpStatus(int signUpStatus) {
			this.signUpStatus = signUpStatus;
		}
		public void setStartTime(long startTime) {
			this.startTime = startTime;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		
	}


	/**
	 * Returns the stored Pager itself, not a copy, so changes a caller makes through it show up in
	 * this object.
	 */
	public Pager<ActvityInfo> getPager() {
		return pager;
	}


	public void setPager(Pager<ActvityInfo> pager) {
		this.pager = pager;
	}
}
