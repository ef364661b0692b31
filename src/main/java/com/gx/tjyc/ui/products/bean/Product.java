/*
 * A Jackson-deserialized data bean for a product, extending BaseBean and carrying the fields as
 * they arrive. Two derived getters turn the integer sale-status and product-type codes into
 * Chinese display labels, using the constants declared at the bottom of the class. The nested
 * classes ProductValue, ProductHistory and ProductCount are separate beans for related payloads.
 * None of the classes validate, parse or convert their string fields.
 */
package com.gx.tjyc.ui.products.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.bean.BaseBean;

/**
 * Unknown JSON properties are skipped instead of failing deserialization, so extra fields from the
 * server do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Product extends BaseBean {
    /**
     *  产品 id
     */
    private int id;

    /**
     * 产品代码
     */
    private String code;

    /**
     * 产品名称
     */
    private String name;

    private String dataUrl;

    /**
     * 产品类型 1 私募 2 信托 3 基金专户
     */
    private int prdType;

    private String quotaChecker;

    private String reducedRatio;

    private String isAddTrack;

    private String netValue;

    private String cplx;

    private String tzpz;

    private String ywlx;

    /**
     *  销售状态
     3-上架
     4-在售
     5-已下架
     6-开放期在售
     7-封闭
     9-草稿
     */
    private int prdSaleStatus;

    private String tzqx;

    private long openDate;

    private String riskLevel;

    private String curSell;

    private String operator;

    private String invOrigin;

    private String status;

    public String getCode() {
        return code;
    }

    public String getCplx() {
        return cplx;
    }

    public String getCurSell() {
        return curSell;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public int getId() {
        return id;
    }

    public String getInvOrigin() {
        return invOrigin;
    }

    public String getIsAddTrack() {
        return isAddTrack;
    }

    public String getName() {
        return name;
    }

    public String getNetValue() {
        return netValue;
    }

    public long getOpenDate() {
        return openDate;
    }

    public String getOperator() {
        return operator;
    }

    /**
     * Returns the raw code; use getPrdSaleStatusDes for the display text.
     */
    public int getPrdSaleStatus() {
        return prdSaleStatus;
    }

    /**
     * Starts from the fallback 未知 and overwrites it only when a case matches. For example, 6 gives
     * 开放期在售 and 8 falls through to 未知. The cases can use the constants because they are
     * compile-time static finals.
     */
    public String getPrdSaleStatusDes() {
        String d = "未知";
        switch (prdSaleStatus) {
            case STATUS_SHANGJIA:
                d = "上架";
                break;
            case STATUS_ZAISHOU:
                d = "在售";
                break;
            case STATUS_YIXIAJIA:
                d = "已下架";
                break;
            case STATUS_KAIFANGQIZAISHOU:
                d = "开放期在售";
                break;
            case STATUS_FENGBI:
                d = "封闭";
                break;
            case STATUS_CAOGAO:
                d = "草稿";
                break;
        }
        return d;
    }

    public int getPrdType() {
        return prdType;
    }

    /**
     * Works the same way as getPrdSaleStatusDes: 3 gives 基金专户, while 0 or any other unmatched code
     * keeps 未知.
     */
    public String getPrdTypeDes() {
        String d = "未知";
        switch (prdType) {
            case TYPE_SIMU:
                d = "私募";
                break;
            case TYPE_XINTUO:
                d = "信托";
                break;
            case TYPE_JIJINZHUANHU:
                d = "基金专户";
                break;
        }
        return d;
    }

    public String getQuotaChecker() {
        return quotaChecker;
    }

    public String getReducedRatio() {
        return reducedRatio;
    }

    public String getRiskLevel() {
        return riskLevel;
    }

    public String getStatus() {
        return status;
    }

    public String getTzpz() {
        return tzpz;
    }

    public String getTzqx() {
        return tzqx;
    }

    public String getYwlx() {
        return ywlx;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCplx(String cplx) {
        this.cplx = cplx;
    }

    public void setCurSell(String curSell) {
        this.curSell = curSell;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInvOrigin(String invOrigin) {
        this.invOrigin = invOrigin;
    }

    public void setIsAddTrack(String isAddTrack) {
        this.isAddTrack = isAddTrack;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNetValue(String netValue) {
        this.netValue = netValue;
    }

    public void setOpenDate(long openDate) {
        this.openDate = openDate;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setPrdSaleStatus(int prdSaleStatus) {
        this.prdSaleStatus = prdSaleStatus;
    }

    public void setPrdType(int prdType) {
        this.prdType = prdType;
    }

    public void setQuotaChecker(String quotaChecker) {
        this.quotaChecker = quotaChecker;
    }

    public void setReducedRatio(String reducedRatio) {
        this.reducedRatio = reducedRatio;
    }

    public void setRiskLevel(String riskLevel) {
        this.riskLevel = riskLevel;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTzpz(String tzpz) {
        this.tzpz = tzpz;
    }

    public void setTzqx(String tzqx) {
        this.tzqx = tzqx;
    }

    public void setYwlx(String ywlx) {
        this.ywlx = ywlx;
    }

    /**
     * The sale-status codes used by getPrdSaleStatusDes. Changing a value here changes which code
     * maps to which label.
     */
    public static final int STATUS_SHANGJIA = 3;
    public static final int STATUS_ZAISHOU = 4;
    public static final int STATUS_YIXIAJIA = 5;
    public static final int STATUS_KAIFANGQIZAISHOU = 6;
    public static final int STATUS_FENGBI = 7;
    public static final int STATUS_CAOGAO = 9;

    /**
     * The product-type codes for getPrdTypeDes. They are a separate code space from the STATUS_
     * values, so TYPE_JIJINZHUANHU and STATUS_SHANGJIA both being 3 does not clash.
     */
    public static final int TYPE_SIMU = 1;
    public static final int TYPE_XINTUO = 2;
    public static final int TYPE_JIJINZHUANHU = 3;


    /**
     * Bean for one value record of a product. The values stay as strings and only netValueTime is
     * a long; no arithmetic is done here.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ProductValue extends BaseBean {
        private String id;
        private String netValue;
        private long netValueTime;
        private String productId;
        private String riseRate;
        private String state;
        private String totalValue;

        public String getId() {
            return id;
        }

        public String getNetValue() {
            return netValue;
        }

        public long getNetValueTime() {
            return netValueTime;
        }

        public String getProductId() {
            return productId;
        }

        public String getRiseRate() {
            return riseRate;
        }

        public String getState() {
            return state;
        }

        public String getTotalValue() {
            return totalValue;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setNetValue(String netValue) {
            this.netValue = netValue;
        }

        public void setNetValueTime(long netValueTime) {
            this.netValueTime = netValueTime;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setRiseRate(String riseRate) {
            this.riseRate = riseRate;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setTotalValue(String totalValue) {
            this.totalValue = totalValue;
        }

    }

    /**
     * Bean with a creator id, a creation time kept as a string, a search label and an integer
     * status; it has no logic of its own.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ProductHistory extends BaseBean {
        private String createUuid;
        private String createtime;
        private String id;
        private String searchLabel;
        private int status;

        public String getCreateUuid() {
            return createUuid;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getId() {
            return id;
        }

        public String getSearchLabel() {
            return searchLabel;
        }

        public int getStatus() {
            return status;
        }

        public void setCreateUuid(String createUuid) {
            this.createUuid = createUuid;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSearchLabel(String searchLabel) {
            this.searchLabel = searchLabel;
        }

        public void setStatus(int status) {
            this.status = status;
        }

    }

    /**
     * Wraps a single count; prdCount stays 0 when the JSON omits it.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ProductCount extends BaseBean {
        private int prdCount;

        public int getPrdCount() {
            return prdCount;
        }

        public void setPrdCount(int prdCount) {
            this.prdCount = prdCount;
        }
    }
}
