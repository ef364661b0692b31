/*
 * Carries the feedback fields for a trip (goal, actual effect, self rating, summary and total fee)
 * as a Jackson bean that ignores unknown JSON properties.
 */
package com.gx.tjyc.ui.process.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.bean.BaseBean;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Feedback extends BaseBean {

    private String actualEffect;              //实际效果
    /**
     * Stored as a double, so fractional amounts are kept but sums may carry binary rounding; it
     * reads 0.0 when never set.
     */
    private double fee;                       //本次总费用
    private String goal;                      //拟定目标
    /**
     * This is an int, unlike the String id of ProcessDetailChuchai; it stays 0 until set.
     */
    private int id;                           //出差编号
    private String selfRating;                //自评等级
    private String summary;                   //总结

    public String getActualEffect() {
        return actualEffect;
    }

    public double getFee() {
        return fee;
    }

    public String getGoal() {
        return goal;
    }

    public int getId() {
        return id;
    }

    public String getSelfRating() {
        return selfRating;
    }

    public String getSummary() {
        return summary;
    }

    public void setActualEffect(String actualEffect) {
        this.actualEffect = actualEffect;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public void setGoal(String goal) {
        this.goal = goal;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSelfRating(String selfRating) {
        this.selfRating = selfRating;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

}
