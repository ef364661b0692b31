/*
 * Models a ProcessDetailSign record read from JSON through Jackson, built as a form, a
 * NextApprover list and a ProcessDetailSignProcess status block, plus a String id at the top
 * level. The nested classes are static so Jackson can create them on their own, and the outer
 * setters keep each nested object by reference. All three classes ignore unknown JSON keys.
 * Missing keys leave null for references and 0 for numbers. Both the form and the process block
 * carry their own informPersons list, and nothing here keeps the two lists in step.
 */
package com.gx.tjyc.ui.process.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.bean.BaseBean;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProcessDetailSign extends BaseBean {
    private ProcessDetailSignForm form;
    /**
     * A String here, while ProcessDetailTravel uses an int id. This top-level id and the form's
     * own id are separate fields, and neither is compared with the other.
     */
    private String id;
    /**
     * Stored by reference and null when absent. Callers iterating it must check for null, because
     * no empty list is substituted.
     */
    private List<NextApprover> nextApprovers;
    private ProcessDetailSignProcess process;

    public ProcessDetailSignForm getForm() {
        return form;
    }

    public String getId() {
        return id;
    }

    public List<NextApprover> getNextApprovers() {
        return nextApprovers;
    }

    public ProcessDetailSignProcess getProcess() {
        return process;
    }

    public void setForm(ProcessDetailSignForm form) {
        this.form = form;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNextApprovers(List<NextApprover> nextApprovers) {
        this.nextApprovers = nextApprovers;
    }

    public void setProcess(ProcessDetailSignProcess process) {
        this.process = process;
    }

    /**
     * Static nested class, so Jackson can build it without a ProcessDetailSign instance.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ProcessDetailSignForm extends BaseBean {
        /**
         * appealType and appealTypeText are filled independently from the JSON. No mapping between
         * the code and its text is kept or checked in this class.
         */
        private String appealType;
        private String appealTypeText;
        private String creatorId;
        private String creatorName;
        /**
         * A primitive long that is 0 when absent, so a missing creation time and a zero time look
         * the same.
         */
        private long ctime;
        private String endTime;
        private String id;
        private List<Person> informPersons;
        private String name;
        /**
         * startTime and endTime stay as unparsed strings, and their order is not checked.
         */
        private String startTime;
        /**
         * A String in the form, separate from the int processStatus in the process block. This
         * class does not relate the two.
         */
        private String status;
        private String updatorId;

        public String getAppealType() {
            return appealType;
        }

        public String getAppealTypeText() {
            return appealTypeText;
        }

        public String getCreatorId() {
            return creatorId;
        }

        public String getCreatorName() {
            return creatorName;
        }

        public long getCtime() {
            return ctime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getId() {
            return id;
        }

        public List<Person> getInformPersons() {
            return informPersons;
        }

        public String getName() {
            return name;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getStatus() {
            return status;
        }

        public String getUpdatorId() {
            return updatorId;
        }

        public void setAppealType(String appealType) {
            this.appealType = appealType;
        }

        public void setAppealTypeText(String appealTypeText) {
            this.appealTypeText = appealTypeText;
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

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setInformPersons(List<Person> informPersons) {
            this.informPersons = informPersons;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUpdatorId(String updatorId) {
            this.updatorId = updatorId;
        }
    }

    /**
     * Static nested status block. Unlike the one in ProcessDetailQingjia, it also holds an
     * informPersons list.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ProcessDetailSignProcess extends BaseBean {
        /**
         * Int flags that default to 0 when missing. Callers test their numeric values, because no
         * boolean view is given.
         */
        private int canApprove;
        private int canCallBack;
        private int canCancel;
        private int canReSubmit;
        private int canRemind;
        /**
         * Distinct from the form's informPersons. Setting one does not change the other.
         */
        private List<Person> informPersons;
        private String moduleCode;
        private String processCode;
        private int processStatus;

        public int getCanApprove() {
            return canApprove;
        }

        public int getCanCallBack() {
            return canCallBack;
        }

        public int getCanCancel() {
            return canCancel;
        }

        public int getCanReSubmit() {
            return canReSubmit;
        }

        public int getCanRemind() {
            return canRemind;
        }

        public List<Person> getInformPersons() {
            return informPersons;
        }

        public String getModuleCode() {
            return moduleCode;
        }

        public String getProcessCode() {
            return processCode;
        }

        public int getProcessStatus() {
            return processStatus;
        }

        public void setCanApprove(int canApprove) {
            this.canApprove = canApprove;
        }

        public void setCanCallBack(int canCallBack) {
            this.canCallBack = canCallBack;
        }

        public void setCanCancel(int canCancel) {
            this.canCancel = canCancel;
        }

        public void setCanReSubmit(int canReSubmit) {
            this.canReSubmit = canReSubmit;
        }

        public void setCanRemind(int canRemind) {
            this.canRemind = canRemind;
        }

        public void setInformPersons(List<Person> informPersons) {
            this.informPersons = informPersons;
        }

        public void setModuleCode(String moduleCode) {
            this.moduleCode = moduleCode;
        }

        public void setProcessCode(String processCode) {
            this.processCode = processCode;
        }

        public void setProcessStatus(int processStatus) {
            this.processStatus = processStatus;
        }
    }
}
