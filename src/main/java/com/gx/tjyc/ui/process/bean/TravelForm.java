/*
 * Holds a travel request as public fields, with no accessors, which Jackson reads and writes
 * directly. budgetMoney is a String here, unlike the float in ProcessDetailTravelForm, and the
 * class also carries moduleCode and processCode.
 */
package com.gx.tjyc.ui.process.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.bean.BaseBean;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TravelForm extends BaseBean {

    public String area;
    public String bizLine;
    public String budgetMoney;
    public String budgetType;
    /**
     * A primitive long that defaults to 0 when not set, so an unset copyId and an explicit 0
     * cannot be told apart.
     */
    public long copyId;
    public String customer;
    public String customerContactName;
    public String customerContactPhone;
    public String endTime;
    public List<Person> informPersons;
    public String moduleCode;
    public List<Person> personAccompany;
    public String place;
    public String processCode;
    public String startTime;
    public String trafficWays;
    public String tripPurpose;
    public String tripType;
}
