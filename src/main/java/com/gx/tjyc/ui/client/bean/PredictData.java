/*
 * Maps one forecast entry from JSON, skipping unknown keys; absent numbers keep their defaults of
 * 0 and 0.0.
 */
package com.gx.tjyc.ui.client.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.bean.BaseBean;

/**
 * One risk forecast of a customer: type 1 to 4, the two rates as fractions, and rate 1 when the
 * forecast is raised.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PredictData extends BaseBean {
	/**
	 * Valid values run 1 to 4.
	 */
	private int type;
	/**
	 * An int flag, unlike the two double rates below; it is 1 when the forecast is raised.
	 */
	private int rate;
	/**
	 * A fraction, so 0.25 stands for 25 percent.
	 */
	private double rate1;
	private double rate2;

	public int getType() {
		return type;
	}
	public int getRate() {
		return rate;
	}
	public double getRate1() {
		return rate1;
	}
	public double getRate2() {
		return rate2;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setRate(int rate) {
		this.rate = rate;
	}
	public void setRate1(double rate1) {
		this.rate1 = rate1;
	}
	public void setRate2(double rate2) {
		this.rate2 = rate2;
	}
}
