/*
 * Jackson-bound data for one approval-route node, used by TracingItemHolder.bind: name is shown as
 * text, type picks the remark, status picks the circle marker, and detail feeds the nested
 * approver list.
 */
package com.gx.tjyc.ui.process.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.bean.BaseBean;

import java.util.List;

/**
 * One node of the approval route; type 2 is parallel, type 3 countersign; status 1 is the current node.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProcessTracing extends BaseBean {
    private List<ProcessTracingInfo> detail;
    private String name;
    /**
     * status and type are primitive ints that default to 0 when absent. bind then shows such a
     * node with an empty remark and the ic_process_tracing_circle marker.
     */
    private int status;
    private int type;

    public List<ProcessTracingInfo> getDetail() {
        return detail;
    }

    public void setDetail(List<ProcessTracingInfo> detail) {
        this.detail = detail;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
