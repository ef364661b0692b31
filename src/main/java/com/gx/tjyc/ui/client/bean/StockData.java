/*
 * Holds one flat stock record read from JSON: fifteen fields, all Strings, each with one getter
 * and setter pair. Nothing is parsed, computed or checked. Values such as amount, closeprice and
 * profit stay as text, so callers must convert them and allow for null when a key is missing.
 * Unknown JSON keys are skipped instead of making reading fail.
 */
package com.gx.tjyc.ui.client.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.bean.BaseBean;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StockData extends BaseBean{
	
	/**
	 * No field is derived from another in code. For example, marketvalue is not computed from
	 * amount and closeprice; it is only what the JSON supplied.
	 */
	private String  amount;
	private String  closeprice;
	private String  custid;
	private String  custname;
	private String  fundid;
	/**
	 * holddate and saledate are plain text, so comparing them as strings orders them correctly
	 * only if both use the same fixed-width layout.
	 */
	private String  holddate;
	/**
	 * id is a String here, unlike the numeric id fields in ActivityData and TicketData, so the
	 * values are not interchangeable without conversion.
	 */
	private String  id;
	private String  market;
	private String  marketvalue;
	private String  profit;
	private String  saledate;
	private String  stkcode;
	private String  stkname;
	private String  stkprice;
	private String  stkvalue;
	/**
	 * Getters and setters only read and write the field, with no trimming, conversion or null
	 * handling.
	 */
	public String getAmount() {
		return amount;
	}
	public String getCloseprice() {
		return closeprice;
	}
	public String getCustid() {
		return custid;
	}
	public String getCustname() {
		return custname;
	}
	public String getFundid() {
		return fundid;
	}
	public String getHolddate() {
		return holddate;
	}
	public String getId() {
		return id;
	}
	public String getMarket() {
		return market;
	}
	public String getMarketvalue() {
		return marketvalue;
	}
	public String getProfit() {
		return profit;
	}
	public String getSaledate() {
		return saledate;
	}
	public String getStkcode() {
		return stkcode;
	}
	public String getStkname() {
		return stkname;
	}
	public String getStkprice() {
		return stkprice;
	}
	public String getStkvalue() {
		return stkvalue;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setCloseprice(String closeprice) {
		this.closeprice = closeprice;
	}
	public void setCustid(String custid) {
		this.custid = custid;
	}
	public void setCustname(String custname) {
		this.custname = custname;
	}
	public void setFundid(String fundid) {
		this.fundid = fundid;
	}
	public void setHolddate(String holddate) {
		this.holddate = holddate;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setMarket(String market) {
		this.market = market;
	}
	public void setMarketvalue(String marketvalue) {
		this.marketvalue = marketvalue;
	}
	public void setProfit(String profit) {
		this.profit = profit;
	}
	public void setSaledate(String saledate) {
		this.saledate = saledate;
	}
	public void setStkcode(String stkcode) {
		this.stkcode = stkcode;
	}
	public void setStkname(String stkname) {
		this.stkname = stkname;
	}
	public void setStkprice(String stkprice) {
		this.stkprice = stkprice;
	}
	public void setStkvalue(String stkvalue) {
		this.stkvalue = stkvalue;
	}
	
	
	
}
