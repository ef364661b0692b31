/*
 * Holds ticket data for an activity read from JSON: top-level activity fields plus a list of
 * TicketInfo entries under users. Each TicketInfo carries a ticket code, a status, a QR code URL
 * and a free-form detail map. Both classes ignore JSON keys they do not declare.
 */
package com.gx.tjyc.ui.client.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.bean.BaseBean;

import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TicketData extends BaseBean{
	/**
	 * activityTime and id are longs, so values past the int range fit. Both stay 0 when their key
	 * is missing, as does activityType.
	 */
	private long activityTime;
	private int activityType;
	private long id;
	private String location;
	/**
	 * Each element is built as TicketInfo because the generic type is declared on the field and
	 * its accessors.
	 */
	private List<TicketInfo> users;
	private String xiaoxinQrcodes;
	
	
	
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class TicketInfo extends BaseBean{
		/**
		 * detail takes a JSON object as a Map of String to String, so its keys are not fixed by
		 * this class. A lookup of an absent key returns null, and the map itself is null when
		 * detail is missing.
		 */
		private Map<String, String> detail;
		private String qrcodeUrl;
		private String ticketCode;
		/**
		 * ticketStatus is text, not a number or enum, so status checks compare strings.
		 */
		private String ticketStatus;
		public Map<String, String>  getDetail() {
			return detail;
		}
		public String getQrcodeUrl() {
			return qrcodeUrl;
		}
		public String getTicketCode() {
			return ticketCode;
		}
		public String getTicketStatus() {
			return ticketStatus;
		}
		public void setDetail(Map<String, String> detail) {
			this.detail = detail;
		}
		public void setQrcodeUrl(String qrcodeUrl) {
			this.qrcodeUrl = qrcodeUrl;
		}
		public void setTicketCode(String ticketCode) {
			this.ticketCode = ticketCode;
		}
		public void setTicketStatus(String ticketStatus) {
			this.ticketStatus = ticketStatus;
		}
		
	}


	public long getActivityTime() {
		return activityTime;
	}


	public int getActivityType() {
		return activityType;
	}


	public long getId() {
		return id;
	}


	public String getLocation() {
		return location;
	}


	/**
	 * Returns the stored list itself, not a copy, so a caller's changes affect this object.
	 */
	public List<TicketInfo> getUsers() {
		return users;
	}


	public String getXiaoxinQrcodes() {
		return xiaoxinQrcodes;
	}


	public void setActivityTime(long activityTime) {
		this.activityTime = activityTime;
	}


	public void setActivityType(int activityType) {
		this.activityType = activityType;
	}


	public void setId(long id) {
		this.id = id;
	}


	public void setLocation(String location) {
		this.location = location;
	}


	public void setUsers(List<TicketInfo> users) {
		this.users = users;
	}


	public void setXiaoxinQrcodes(String xiaoxinQrcodes) {
		this.xiaoxinQrcodes = xiaoxinQrcodes;
	}
	
	
}
