/*
 * Carries a user's profile as JSON-mapped fields: contact data, images, QR and vCard text, company
 * and department text, tags, counters and role or status codes. The fields are independent; no
 * getter or setter derives, checks or syncs one value from another, so overlapping keys each keep
 * whatever the JSON sent. The nested Data wraps a Pager of users for list responses.
 */
package com.gx.tjyc.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/** 提供用户自身信息的数据结构 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class User extends BaseBean {

	private String address;
	private String birthday;
	private String company;
	/**
	 * As an int this holds values up to 2147483647 and stays 0 when the JSON lacks the key;
	 * updateTime below behaves the same way.
	 */
	private int createTime;
	private String custid;
	private String email;
	/**
	 * 用户添加的标签集合
	 */
	private List<String> groupNameList;
	private String id;
	/**
	 * 头像
	 */
	private String imgUrl;

	private String jjrdm;
	private String jobTitle;
	/**
	 * 标签
	 */
	private String labelName;
	/**
	 * mobile, mobileno, phone and userPhoneCh are separate JSON keys; the class never merges them.
	 */
	private String mobile;

	/**
	 * 登录用户密码
	 */
	private String password;
	private String phone;
	private String position;
	private String qrCodeInfo;
	private String qrcodeUrl;

	private String ticketCode;
	/**
	 * 时间
	 */
	private int updateTime;
	/**
	 * userNameCh, username and nickname are separate too; each getter returns only its own field,
	 * null if that key was absent.
	 */
	private String userNameCh;
	private String userPhoneCh;
	private String username;
	private String uuid;
	private String vcardString;

	private String signature;// 签名

	/**
	 * Integer, not int, so a missing or null JSON value leaves null here; unboxing getSex() into
	 * an int then throws NullPointerException.
	 */
	private Integer sex;// 性别

	
	private String custname;
	private String tagname;
	private String homeaddr;
	/**
	 * idno and idCard are two distinct keys, each read as given.
	 */
	private String idno;
	private String idCard;
	private int followed;
	private String deptName;
	/**
	 * Like sex, these Integer codes stay null when absent, while the int fields near them, such as
	 * followed and isManager, fall back to 0.
	 */
	private Integer role;
	private Integer status;
	private Integer grade;
	private Integer label;
	private Integer mpUserId;
	private String cardUri;
	private String headimgurl;

	/**
	 * Jackson derives the property isManager from getIsManager and setIsManager, so this JSON key
	 * keeps its is prefix, unlike the boolean fields below.
	 */
	private int isManager;
	private String companyName;//公司名称
	private int isActivityManager;
	private String shareTitle;
	private String shareContent;
	private String mobileno;
	/**
	 * With isCustomer() and setCustomer Jackson names this property customer, so the JSON key
	 * customer fills it; isFollow below maps to follow the same way.
	 */
	private boolean isCustomer;

	private String note;
	private String nickname;
	private String detp1;
	private boolean isFollow;
	/**
	 * Both counters default to 0 when the key is absent.
	 */
	private int visitTimeCount;
	private int activityTimeCount;

	private String dept1Address;
	private String wechatImgUrl;


	public int getActivityTimeCount() {
		return activityTimeCount;
	}

	public String getAddress() {
		return address;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getCardUri() {
		return cardUri;
	}

	public String getCompany() {
		return company;
	}

	public String getCompanyName() {
		return companyName;
	}

	public int getCreateTime() {
		return createTime;
	}

	public String getCustid() {
		return custid;
	}

	public String getCustname() {
		return custname;
	}

	public String getDept1Address() {
		return dept1Address;
	}

	public String getDeptName() {
		return deptName;
	}

	public String getDetp1() {
		return detp1;
	}

	public String getEmail() {
		return email;
	}

	public int getFollowed() {
		return followed;
	}

	public Integer getGrade() {
		return grade;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this bean.
	 */
	public List<String> getGroupNameList() {
		return groupNameList;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public String getHomeaddr() {
		return homeaddr;
	}

	/**
	 * id is a String here, unlike the long id in Version.
	 */
	public String getId() {
		return id;
	}

	public String getIdCard() {
		return idCard;
	}

	public String getIdno() {
		return idno;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public int getIsActivityManager() {
		return isActivityManager;
	}

	public int getIsManager() {
		return isManager;
	}

	public String getJjrdm() {
		return jjrdm;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public Integer getLabel() {
		return label;
	}

	/**
	 * labelName is one String while groupNameList holds many names; nothing links the two.
	 */
	public String getLabelName() {
		return labelName;
	}

	public String getMobile() {
		return mobile;
	}

	public String getMobileno() {
		return mobileno;
	}

	public Integer getMpUserId() {
		return mpUserId;
	}

	public String getNickname() {
		return nickname;
	}

	public String getNote() {
		return note;
	}

	public String getPassword() {
		return password;
	}

	public String getPhone() {
		return phone;
	}

	public String getPosition() {
		return position;
	}

	public String getQrCodeInfo() {
		return qrCodeInfo;
	}

	public String getQrcodeUrl() {
		return qrcodeUrl;
	}

	public Integer getRole() {
		return role;
	}

	public Integer getSex() {
		return sex;
	}

	public String getShareContent() {
		return shareContent;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public String getSignature() {
		return signature;
	}

	public Integer getStatus() {
		return status;
	}

	public String getTagname() {
		return tagname;
	}

	public String getTicketCode() {
		return ticketCode;
	}

	/**
	 * Returns 0 when the response omitted updateTime, so 0 cannot be told apart from a missing
	 * value.
	 */
	public int getUpdateTime() {
		return updateTime;
	}

	public String getUserNameCh() {
		return userNameCh;
	}

	public String getUserPhoneCh() {
		return userPhoneCh;
	}

	public String getUsername() {
		return username;
	}

	public String getUuid() {
		return uuid;
	}

	public String getVcardString() {
		return vcardString;
	}

	public int getVisitTimeCount() {
		return visitTimeCount;
	}

	public String getWechatImgUrl() {
		return wechatImgUrl;
	}

	public boolean isCustomer() {
		return isCustomer;
	}

	public boolean isFollow() {
		return isFollow;
	}

	public void setActivityTimeCount(int activityTimeCount) {
		this.activityTimeCount = activityTimeCount;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setCardUri(String cardUri) {
		this.cardUri = cardUri;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setCreateTime(int createTime) {
		this.createTime = createTime;
	}

	public void setCustid(String custid) {
		this.custid = custid;
	}

	public void setCustname(String custname) {
		this.custname = custname;
	}

	public void setCustomer(boolean isCustomer) {
		this.isCustomer = isCustomer;
	}

	public void setDept1Address(String dept1Address) {
		this.dept1Address = dept1Address;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public void setDetp1(String detp1) {
		this.detp1 = detp1;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFollow(boolean isFollow) {
		this.isFollow = isFollow;
	}

	public void setFollowed(int followed) {
		this.followed = followed;
	}

	public void setGrade(Integer grade) {
		this.grade = grade;
	}

	/**
	 * Stores the given reference without copying, so later changes to the caller's list appear
	 * here; null is accepted.
	 */
	public void setGroupNameList(List<String> groupNameList) {
		this.groupNameList = groupNameList;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public void setHomeaddr(String homeaddr) {
		this.homeaddr = homeaddr;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public void setIdno(String idno) {
		this.idno = idno;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setIsActivityManager(int isActivityManager) {
		this.isActivityManager = isActivityManager;
	}

	public void setIsManager(int isManager) {
		this.isManager = isManager;
	}

	public void setJjrdm(String jjrdm) {
		this.jjrdm = jjrdm;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public void setLabel(Integer label) {
		this.label = label;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setMobileno(String mobileno) {
		this.mobileno = mobileno;
	}

	public void setMpUserId(Integer mpUserId) {
		this.mpUserId = mpUserId;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setQrCodeInfo(String qrCodeInfo) {
		this.qrCodeInfo = qrCodeInfo;
	}

	public void setQrcodeUrl(String qrcodeUrl) {
		this.qrcodeUrl = qrcodeUrl;
	}

	public void setRole(Integer role) {
		this.role = role;
	}

	/**
	 * Accepts null, which leaves sex unset rather than 0.
	 */
	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setTagname(String tagname) {
		this.tagname = tagname;
	}

	public void setTicketCode(String ticketCode) {
		this.ticketCode = ticketCode;
	}

	public void setUpdateTime(int updateTime) {
		this.updateTime = updateTime;
	}

	public void setUserNameCh(String userNameCh) {
		this.userNameCh = userNameCh;
	}

	public void setUserPhoneCh(String userPhoneCh) {
		this.userPhoneCh = userPhoneCh;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setVcardString(String vcardString) {
		this.vcardString = vcardString;
	}

	/**
	 * No range check: a negative count is stored as given.
	 */
	public void setVisitTimeCount(int visitTimeCount) {
		this.visitTimeCount = visitTimeCount;
	}

	public void setWechatImgUrl(String wechatImgUrl) {
		this.wechatImgUrl = wechatImgUrl;
	}

	/**
	 * Wrapper for user list responses: the JSON key pager fills a Pager of User, and ignoreUnknown
	 * lets other keys beside it pass.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Data extends BaseBean {
		private Pager<User> pager;

		/**
		 * Returns null if the response had no pager key.
		 */
		public Pager<User> getPager() {
			return pager;
		}

		public void setPager(Pager<User> pager) {
			this.pager = pager;
		}
	}
}
