/*
 * Wraps the list of next approvers bound by Jackson; the list is null, not empty, when the JSON
 * has no nextApprovers key, so callers must check it before iterating. RemindResult has no fields,
 * so any JSON object reply parses into an empty instance.
 */
package com.gx.tjyc.ui.process.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.bean.BaseBean;

import java.util.List;

/**
 * The answer of an approval: who handles the process next.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProcessResult extends BaseBean {
    private List<NextApprover> nextApprovers;

    public List<NextApprover> getNextApprovers() {
        return nextApprovers;
    }

    public void setNextApprovers(List<NextApprover> nextApprovers) {
        this.nextApprovers = nextApprovers;
    }

    /**
     * The answer of a reminder.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RemindResult extends BaseBean {
    }
}
