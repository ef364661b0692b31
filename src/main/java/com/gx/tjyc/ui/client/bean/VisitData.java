/*
 * Holds a list of VisitInfo records read from JSON under the key ll. It also declares two count
 * holders, VisitCount and ActivityCount, which the outer class does not reference. Each type fills
 * its fields through setters and skips JSON keys it does not declare.
 */
package com.gx.tjyc.ui.client.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.bean.BaseBean;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VisitData extends BaseBean{
	/**
	 * Jackson takes the property name from the getLl and setLl accessors, so the JSON key must be
	 * exactly ll; otherwise this list stays null.
	 */
	private List<VisitInfo> ll;
	
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class VisitInfo extends BaseBean{

		private String custid;
		private String title;
		private String visitContent;
		/**
		 * visitId is an int and visitTime a long, so both default to 0 when missing, while the
		 * String fields default to null.
		 */
		private int visitId;
		private String visitLocation;
		private long visitTime;
		/**
		 * visitType is free text rather than an enum, so nothing here limits it to a fixed set of
		 * values.
		 */
		private String visitType;
		public String getCustid() {
			return custid;
		}
		public String getTitle() {
			return title;
		}
		public String getVisitContent() {
			return visitContent;
		}
		public int getVisitId() {
			return visitId;
		}
		public String getVisitLocation() {
			return visitLocation;
		}
		public long getVisitTime() {
			return visitTime;
		}
		public String getVisitType() {
			return visitType;
		}
		public void setCustid(String custid) {
			this.custid = custid;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public void setVisitContent(String visitContent) {
			this.visitContent = visitContent;
		}
		public void setVisitId(int visitId) {
			this.visitId = visitId;
		}
		public void setVisitLocation(String visitLocation) {
			this.visitLocation = visitLocation;
		}
		public void setVisitTime(long visitTime) {
			this.visitTime = visitTime;
		}
		public void setVisitType(String visitType) {
			this.visitType = visitType;
		}
		
	}
	
	/**
	 * Both counts are ints that read as 0 when absent, so a zero can mean either no entries or no
	 * key.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class VisitCount extends BaseBean{
		private int activityTimeCount;
		private int visitTimeCount;
		public int getActivityTimeCount() {
			return activityTimeCount;
		}
		public int getVisitTimeCount() {
			return visitTimeCount;
		}
		public void setActivityTimeCount(int activityTimeCount) {
			this.activityTimeCount = activityTimeCount;
		}
		public void setVisitTimeCount(int visitTimeCount) {
			this.visitTimeCount = visitTimeCount;
		}
		
	}
	/**
	 * Expects a JSON object holding a total key; a missing key leaves total at 0.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class ActivityCount extends BaseBean{
		private int total;

		public int getTotal() {
			return total;
		}

		public void setTotal(int total) {
			this.total = total;
		}
		
	}

	/**
	 * Returns the list itself, so changes a caller makes to it affect this object.
	 */
	public List<VisitInfo> getLl() {
		return ll;
	}

	public void setLl(List<VisitInfo> ll) {
		this.ll = ll;
	}
	
}
