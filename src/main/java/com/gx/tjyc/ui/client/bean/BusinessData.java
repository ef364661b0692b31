/*
 * Groups three lists of BusinessInfo records under the keys hgList, ktList and wdbList. It also
 * declares three small holder types, BusinessCount, StockCount and BusinessItem, which the outer
 * class does not reference. Every type ignores JSON keys it does not declare and is filled through
 * its setters.
 */
package com.gx.tjyc.ui.client.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.bean.BaseBean;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BusinessData extends BaseBean{
	/**
	 * All three lists share the BusinessInfo element type. Each stays null, not empty, when its
	 * key is missing from the JSON.
	 */
	private List<BusinessInfo> hgList;
	private List<BusinessInfo> ktList;
	private List<BusinessInfo> wdbList;
	
	
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class BusinessInfo extends BaseBean{
		/**
		 * hgFlag is held as text, not a boolean, so any check on it has to compare strings.
		 */
		private String hgFlag;
		private String id;
		private String name;
		public String getHgFlag() {
			return hgFlag;
		}
		public String getId() {
			return id;
		}
		public String getName() {
			return name;
		}
		public void setHgFlag(String hgFlag) {
			this.hgFlag = hgFlag;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setName(String name) {
			this.name = name;
		}
		
	}
	
	/**
	 * The counts here and in StockCount are Strings, so a caller that needs a number must parse
	 * them and handle null when a key is absent.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class BusinessCount extends BaseBean{
		private String openCount;
		private String openedCount;
		public String getOpenCount() {
			return openCount;
		}
		public String getOpenedCount() {
			return openedCount;
		}
		public void setOpenCount(String openCount) {
			this.openCount = openCount;
		}
		public void setOpenedCount(String openedCount) {
			this.openedCount = openedCount;
		}
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class StockCount extends BaseBean{
		private String stkCount;

		public String getStkCount() {
			return stkCount;
		}

		public void setStkCount(String stkCount) {
			this.stkCount = stkCount;
		}
	}

	/**
	 * Carries the same id and name fields as BusinessInfo but no hgFlag, and none of the lists
	 * above use it.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class BusinessItem extends BaseBean{
		private String id;
		private String name;
		public String getId() {
			return id;
		}
		public String getName() {
			return name;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setName(String name) {
			this.name = name;
		}
		
	}

	/**
	 * Each getter hands back the stored list itself, so a caller that adds or removes entries
	 * changes this object's data.
	 */
	public List<BusinessInfo> getHgList() {
		return hgList;
	}


	public List<BusinessInfo> getKtList() {
		return ktList;
	}


	public List<BusinessInfo> getWdbList() {
		return wdbList;
	}


	public void setHgList(List<BusinessInfo> hgList) {
		this.hgList = hgList;
	}


	public void setKtList(List<BusinessInfo> ktList) {
		this.ktList = ktList;
	}


	public void setWdbList(List<BusinessInfo> wdbList) {
		this.wdbList = wdbList;
	}
	
	
}
