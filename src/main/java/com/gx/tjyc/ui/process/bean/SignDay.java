/*
 * Holds a day string and a list of sub-day strings read from JSON. The list is stored by reference
 * and is null when its key is absent.
 */
package com.gx.tjyc.ui.process.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.bean.BaseBean;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SignDay extends BaseBean {
    private String day;
    private List<String> subDay;

    public String getDay() {
        return day;
    }

    public List<String> getSubDay() {
        return subDay;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setSubDay(List<String> subDay) {
        this.subDay = subDay;
    }
}
