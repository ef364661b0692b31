/*
 * Models one flat process record read from JSON through Jackson, with a creator, a creation time,
 * codes, a status and a remind count, but no nested form or approvers. Unknown JSON keys are
 * ignored, and missing keys leave null strings or zero numbers.
 */
package com.gx.tjyc.ui.process.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.bean.BaseBean;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProcessModel extends BaseBean {
    private String creatorId;
    private String creatorName;
    /**
     * A primitive long, so 0 stands for both a missing value and an explicit zero.
     */
    private long ctime;
    /**
     * A String id, matching the type used by ProcessDetailSign rather than the int used by
     * ProcessDetailTravel.
     */
    private String id;
    private String leaveType;
    private String moduleCode;
    private String name;
    private String processCode;
    /**
     * An int that is 0 when absent. Its values are not interpreted in this class.
     */
    private int processStatus;
    /**
     * A plain count with default 0. No setter limits it, so negative values are kept as given.
     */
    private int remindCount;

    public String getCreatorId() {
        return creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public long getCtime() {
        return ctime;
    }

    public String getId() {
        return id;
    }

    public String getLeaveType() {
        return leaveType;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public String getName() {
        return name;
    }

    public String getProcessCode() {
        return processCode;
    }

    public int getProcessStatus() {
        return processStatus;
    }

    public int getRemindCount() {
        return remindCount;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLeaveType(String leaveType) {
        this.leaveType = leaveType;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProcessCode(String processCode) {
        this.processCode = processCode;
    }

    public void setProcessStatus(int processStatus) {
        this.processStatus = processStatus;
    }

    public void setRemindCount(int remindCount) {
        this.remindCount = remindCount;
    }
}
