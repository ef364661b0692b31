package com.gx.tjyc.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * One page of a list: its items (ll) and the number of pages.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Pager<T> extends BaseBean {
    private List<T> ll;
    private int totalPage;

    public List<T> getLl() {
        return ll;
    }

    public void setLl(List<T> ll) {
        this.ll = ll;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
