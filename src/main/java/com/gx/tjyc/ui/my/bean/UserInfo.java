/*
 * Groups a user's profile as four nested records, each bound by Jackson from its own JSON object:
 * base details, vcard data, a WeChat picture url and invoicing data. Every class ignores unknown
 * properties, so added server fields never fail parsing. A section missing from the JSON simply
 * stays null, so callers must null-check getBase(), getVcard(), getWechat() and getTax() before
 * reading them. All values are plain strings with no validation or formatting; the classes only
 * carry data.
 */
package com.gx.tjyc.ui.my.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.bean.BaseBean;

/**
 * 个人信息：基本信息、名片、微信二维码和开票信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfo extends BaseBean {
    /**
     * Each section maps to the JSON key of the same name and is null when that key is absent or
     * null.
     */
    private Base base;
    private Vcard vcard;
    private Wechat wechat;
    private Tax tax;

    /**
     * Getters and setters follow JavaBean naming, which is how Jackson finds each property, so
     * renaming an accessor changes the JSON key it binds to.
     */
    public Base getBase() {
        return base;
    }

    public void setBase(Base base) {
        this.base = base;
    }

    public Vcard getVcard() {
        return vcard;
    }

    public void setVcard(Vcard vcard) {
        this.vcard = vcard;
    }

    public Wechat getWechat() {
        return wechat;
    }

    public void setWechat(Wechat wechat) {
        this.wechat = wechat;
    }

    public Tax getTax() {
        return tax;
    }

    public void setTax(Tax tax) {
        this.tax = tax;
    }

    /**
     * Identity, contact and department fields of the user; all are strings, so sex and mobile
     * arrive exactly as the server sends them, with no parsing.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Base extends BaseBean {
        private String uuid;
        private String username;
        private String notesId;
        private String nickname;
        private String signature;
        private String sex;
        private String mobile;
        private String email;
        private String deptName;
        private String deptAddress;
        /**
         * Jackson derives the JSON key headimgurl from the getter getHeadimgurl, so the
         * all-lowercase spelling must stay on both the getter and the setter to keep binding.
         */
        private String headimgurl;
        /**
         * This field is separate from Wechat.wechatImgUrl, and nothing in these classes copies one
         * into the other.
         */
        private String wechatImgUrl;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getNotesId() {
            return notesId;
        }

        public void setNotesId(String notesId) {
            this.notesId = notesId;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getDeptAddress() {
            return deptAddress;
        }

        public void setDeptAddress(String deptAddress) {
            this.deptAddress = deptAddress;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }

        public String getWechatImgUrl() {
            return wechatImgUrl;
        }

        public void setWechatImgUrl(String wechatImgUrl) {
            this.wechatImgUrl = wechatImgUrl;
        }
    }

    /**
     * Business-card data kept as four strings; nothing here builds or checks the QR or vcard
     * content, so it is stored exactly as received.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Vcard extends BaseBean {
        private String qrCodeInfo;
        private String vcardString;
        private String shareTitle;
        private String shareContent;

        public String getQrCodeInfo() {
            return qrCodeInfo;
        }

        public void setQrCodeInfo(String qrCodeInfo) {
            this.qrCodeInfo = qrCodeInfo;
        }

        public String getVcardString() {
            return vcardString;
        }

        public void setVcardString(String vcardString) {
            this.vcardString = vcardString;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public String getShareContent() {
            return shareContent;
        }

        public void setShareContent(String shareContent) {
            this.shareContent = shareContent;
        }
    }

    /**
     * Holds a single picture url; an empty JSON object still yields a non-null Wechat whose url is
     * null.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Wechat extends BaseBean {
        private String wechatImgUrl;

        public String getWechatImgUrl() {
            return wechatImgUrl;
        }

        public void setWechatImgUrl(String wechatImgUrl) {
            this.wechatImgUrl = wechatImgUrl;
        }
    }

    /**
     * Invoicing details; taxNo and accountNo are strings, so leading zeros and long digit runs
     * survive parsing, which a numeric type would lose.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Tax extends BaseBean {
        private String yybmc;
        private String taxNo;
        private String openBank;
        private String accountNo;
        private String addr;
        private String telno;

        public String getYybmc() {
            return yybmc;
        }

        public void setYybmc(String yybmc) {
            this.yybmc = yybmc;
        }

        public String getTaxNo() {
            return taxNo;
        }

        public void setTaxNo(String taxNo) {
            this.taxNo = taxNo;
        }

        public String getOpenBank() {
            return openBank;
        }

        public void setOpenBank(String openBank) {
            this.openBank = openBank;
        }

        public String getAccountNo() {
            return accountNo;
        }

        public void setAccountNo(String accountNo) {
            this.accountNo = accountNo;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public String getTelno() {
            return telno;
        }

        public void setTelno(String telno) {
            this.telno = telno;
        }
    }
}
