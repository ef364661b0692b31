/*
 * Bundles customer records read from JSON: one Customer under baseInfo, a list of Customer records
 * under custList, and one ZichanInfo record under zcInfo. Customer and ZichanInfo are flat holders
 * whose fields are all Strings, and no field is parsed, checked or derived anywhere in these
 * classes. Every class skips JSON keys it does not declare. Each of the three parts stays null
 * when its key is absent, so callers reach nested fields only after a null check.
 */
package com.gx.tjyc.ui.client.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.bean.BaseBean;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Client extends BaseBean{
	/**
	 * baseInfo and every custList entry share the Customer type, so a field added to Customer
	 * appears in both places at once.
	 */
	private Customer baseInfo;
	private List<Customer> custList;
	/**
	 * Null when the JSON has no zcInfo key; reading its fields without checking would throw a
	 * NullPointerException.
	 */
	private ZichanInfo zcInfo;
	
	
	/**
	 * Static nested, so Jackson can build it without an enclosing Client. The ignoreUnknown
	 * setting is repeated because it applies only to the class it annotates.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class ZichanInfo extends BaseBean{

		/**
		 * Every field is a String, so any arithmetic or ordering over these values needs parsing
		 * first. An absent key gives null rather than 0.
		 */
		private String baoName;
		private String bzj;
		/**
		 * custid also exists in Customer, and srcustid is a separate field. Nothing here links a
		 * ZichanInfo to its Customer, so matching them means comparing these strings.
		 */
		private String custid;
		private String fzzc;
		private String jjsz;
		private String jzc;
		private String qtsz;
		private String riskDate;
		private String riskName;
		private String rqfz;
		private String rzfz;
		private String shadm;
		private String shed;
		private String srcustid;
		private String szadm;
		private String szed;
		private String tjrq;
		private String xjzc;
		private String yjfl;
		private String zc180;
		private String zqzc;
		private String zqzzc;
		private String zzc;
		/**
		 * Accessors only read and write the field, with no trimming or validation, so a blank or
		 * malformed value passes through unchanged.
		 */
		public String getBaoName() {
			return baoName;
		}
		public String getBzj() {
			return bzj;
		}
		public String getCustid() {
			return custid;
		}
		public String getFzzc() {
			return fzzc;
		}
		public String getJjsz() {
			return jjsz;
		}
		public String getJzc() {
			return jzc;
		}
		public String getQtsz() {
			return qtsz;
		}
		public String getRiskDate() {
			return riskDate;
		}
		public String getRiskName() {
			return riskName;
		}
		public String getRqfz() {
			return rqfz;
		}
		public String getRzfz() {
			return rzfz;
		}
		public String getShadm() {
			return shadm;
		}
		public String getShed() {
			return shed;
		}
		public String getSrcustid() {
			return srcustid;
		}
		public String getSzadm() {
			return szadm;
		}
		public String getSzed() {
			return szed;
		}
		public String getTjrq() {
			return tjrq;
		}
		public String getXjzc() {
			return xjzc;
		}
		public String getYjfl() {
			return yjfl;
		}
		public String getZc180() {
			return zc180;
		}
		public String getZqzc() {
			return zqzc;
		}
		public String getZqzzc() {
			return zqzzc;
		}
		public String getZzc() {
			return zzc;
		}
		public void setBaoName(String baoName) {
			this.baoName = baoName;
		}
		public void setBzj(String bzj) {
			this.bzj = bzj;
		}
		public void setCustid(String custid) {
			this.custid = custid;
		}
		public void setFzzc(String fzzc) {
			this.fzzc = fzzc;
		}
		public void setJjsz(String jjsz) {
			this.jjsz = jjsz;
		}
		public void setJzc(String jzc) {
			this.jzc = jzc;
		}
		public void setQtsz(String qtsz) {
			this.qtsz = qtsz;
		}
		public void setRiskDate(String riskDate) {
			this.riskDate = riskDate;
		}
		public void setRiskName(String riskName) {
			this.riskName = riskName;
		}
		public void setRqfz(String rqfz) {
			this.rqfz = rqfz;
		}
		public void setRzfz(String rzfz) {
			this.rzfz = rzfz;
		}
		public void setShadm(String shadm) {
			this.shadm = shadm;
		}
		public void setShed(String shed) {
			this.shed = shed;
		}
		public void setSrcustid(String srcustid) {
			this.srcustid = srcustid;
		}
		public void setSzadm(String szadm) {
			this.szadm = szadm;
		}
		public void setSzed(String szed) {
			this.szed = szed;
		}
		public void setTjrq(String tjrq) {
			this.tjrq = tjrq;
		}
		public void setXjzc(String xjzc) {
			this.xjzc = xjzc;
		}
		public void setYjfl(String yjfl) {
			this.yjfl = yjfl;
		}
		public void setZc180(String zc180) {
			this.zc180 = zc180;
		}
		public void setZqzc(String zqzc) {
			this.zqzc = zqzc;
		}
		public void setZqzzc(String zqzzc) {
			this.zqzzc = zqzzc;
		}
		public void setZzc(String zzc) {
			this.zzc = zzc;
		}
		
	}
	
	/**
	 * Used both for baseInfo and for each custList element. Like ZichanInfo, it is static nested
	 * and ignores unknown keys.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Customer extends BaseBean{
		/**
		 * age is held as a String next to birthday, and nothing here keeps the two consistent with
		 * each other.
		 */
		private String age;
		private String birthday;
		/**
		 * cardUri is plain text, not a java.net.URI, so its form is never checked here.
		 */
		private String cardUri;
		private String custid;
		private String custname;
		private String email;
		private String homeaddr;
		private String idno;
		private String mobileno;
		private String note;
		private String opendate;
		private String sex;
		private String tagname;
		public String getAge() {
			return age;
		}
		public String getBirthday() {
			return birthday;
		}
		public String getCardUri() {
			return cardUri;
		}
		public String getCustid() {
			return custid;
		}
		public String getCustname() {
			return custname;
		}
		public String getEmail() {
			return email;
		}
		public String getHomeaddr() {
			return homeaddr;
		}
		public String getIdno() {
			return idno;
		}
		public String getMobileno() {
			return mobileno;
		}
		public String getNote() {
			return note;
		}
		public String getOpendate() {
			return opendate;
		}
		public String getSex() {
			return sex;
		}
		public String getTagname() {
			return tagname;
		}
		public void setAge(String age) {
			this.age = age;
		}
		public void setBirthday(String birthday) {
			this.birthday = birthday;
		}
		public void setCardUri(String cardUri) {
			this.cardUri = cardUri;
		}
		public void setCustid(String custid) {
			this.custid = custid;
		}
		public void setCustname(String custname) {
			this.custname = custname;
		}
		public void setEmail(String email) {
			this.email = email;
		}
		public void setHomeaddr(String homeaddr) {
			this.homeaddr = homeaddr;
		}
		public void setIdno(String idno) {
			this.idno = idno;
		}
		public void setMobileno(String mobileno) {
			this.mobileno = mobileno;
		}
		public void setNote(String note) {
			this.note = note;
		}
		public void setOpendate(String opendate) {
			this.opendate = opendate;
		}
		public void setSex(String sex) {
			this.sex = sex;
		}
		public void setTagname(String tagname) {
			this.tagname = tagname;
		}
		
	}

	/**
	 * Returns the stored Customer itself, so edits made through it change this Client.
	 */
	public Customer getBaseInfo() {
		return baseInfo;
	}

	/**
	 * Returns the list itself, which is null if custList was absent from the JSON.
	 */
	public List<Customer> getCustList() {
		return custList;
	}

	public ZichanInfo getZcInfo() {
		return zcInfo;
	}

	public void setBaseInfo(Customer baseInfo) {
		this.baseInfo = baseInfo;
	}

	/**
	 * Stores the given list reference as is, so later changes the caller makes to that list also
	 * show up here.
	 */
	public void setCustList(List<Customer> custList) {
		this.custList = custList;
	}

	public void setZcInfo(ZichanInfo zcInfo) {
		this.zcInfo = zcInfo;
	}
	
}
