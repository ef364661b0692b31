/*
 * Wraps a Pager of ProcessModel entries as a single Jackson bean; the pager is null until it is
 * set or read from JSON.
 */
package com.gx.tjyc.ui.process.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.bean.BaseBean;
import com.gx.tjyc.bean.Pager;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProcessData extends BaseBean {

    private Pager<ProcessModel> pager;

    public Pager<ProcessModel> getPager() {
        return pager;
    }

    public void setPager(Pager<ProcessModel> pager) {
        this.pager = pager;
    }
}
