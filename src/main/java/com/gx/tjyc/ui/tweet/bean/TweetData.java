/*
 * One page of results bound from JSON: the list of TweetItem entries and a MarketingApi.Page with
 * the paging data. Each stays null when its key is absent, so callers must check before use.
 */
package com.gx.tjyc.ui.tweet.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.bean.BaseBean;
import com.gx.tjyc.ui.marketing.MarketingApi;

import java.util.List;

/**
 * One page of the audit list: its articles and the paging info.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TweetData extends BaseBean {
    private List<TweetItem> list;
    private MarketingApi.Page page;

    public List<TweetItem> getList() {
        return list;
    }

    public void setList(List<TweetItem> list) {
        this.list = list;
    }

    public MarketingApi.Page getPage() {
        return page;
    }

    public void setPage(MarketingApi.Page page) {
        this.page = page;
    }
}
