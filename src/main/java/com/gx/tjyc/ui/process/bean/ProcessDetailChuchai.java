/*
 * Models the detail of one outing request as three parts read from JSON: the form its creator
 * filled in, the list of next approvers, and a process node with a status and permission flags.
 * The nested classes are static, which lets Jackson build them without an outer instance, and each
 * one ignores unknown JSON properties. The outer id is a String.
 */
package com.gx.tjyc.ui.process.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.bean.BaseBean;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProcessDetailChuchai extends BaseBean {

    /**
     * Null until set or parsed, because no default object is created; callers should check it
     * before reading form fields.
     */
    private ProcessDetailChuchaiForm form;
    private String id;
    /**
     * Not initialized, so it is null, not an empty list, when the JSON has no nextApprovers entry.
     */
    private List<NextApprover> nextApprovers;
    private ProcessDetailChuchaiProcess process;

    public ProcessDetailChuchaiForm getForm() {
        return form;
    }

    public String getId() {
        return id;
    }

    public List<NextApprover> getNextApprovers() {
        return nextApprovers;
    }

    public ProcessDetailChuchaiProcess getProcess() {
        return process;
    }

    public void setForm(ProcessDetailChuchaiForm form) {
        this.form = form;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNextApprovers(List<NextApprover> nextApprovers) {
        this.nextApprovers = nextApprovers;
    }

    public void setProcess(ProcessDetailChuchaiProcess process) {
        this.process = process;
    }

    /**
     * form 节点
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ProcessDetailChuchaiForm extends BaseBean {
        /**
         * Carries the same away type, place, time span, note and person lists as BussinesOutForm,
         * and adds creatorName, name and ctime.
         */
        private String awayType;
        private String creatorName;
        /**
         * A long that reads 0 when the JSON omits it; startTime and endTime, by contrast, are
         * Strings.
         */
        private long ctime;
        private String endTime;
        /**
         * Neither list in this node is initialized, so both are null when the JSON omits them,
         * whereas BussinesOutForm starts with empty lists.
         */
        private List<Person> informPersons;
        private String name;
        private String note;
        private List<Person> personAccompany;
        private String place;
        private String startTime;

        public String getAwayType() {
            return awayType;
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

        public List<Person> getInformPersons() {
            return informPersons;
        }

        public String getName() {
            return name;
        }

        public String getNote() {
            return note;
        }

        public List<Person> getPersonAccompany() {
            return personAccompany;
        }

        public String getPlace() {
            return place;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setAwayType(String awayType) {
            this.awayType = awayType;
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

        public void setInformPersons(List<Person> informPersons) {
            this.informPersons = informPersons;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setPersonAccompany(List<Person> personAccompany) {
            this.personAccompany = personAccompany;
        }

        public void setPlace(String place) {
            this.place = place;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ProcessDetailChuchaiProcess extends BaseBean {

        /**
         * The five can flags are ints rather than booleans, so readers compare numbers; each one
         * reads 0 when the JSON omits it.
         */
        private int canApprove;   // 可审批
        private int canCallBack;  // 可撤回
        private int canCancel;    // 可取消
        private int canReSubmit;  // 可重新提交
        private int canRemind;    // 可催办
        /**
         * A notify list separate from the one in the form node; the two are read independently and
         * nothing here keeps them equal.
         */
        private List<Person> informPersons;
        /**
         * These Strings have the same type as ModuleBean.getModuleCode and
         * ProcessBean.getProcessCode, so they can be passed to the getNameByCode lookups in those
         * classes.
         */
        private String moduleCode;
        private String processCode;
        /**
         * ProcessBean.getProcessStatusFromCode and getProcessStatusColor can turn this code into a
         * label and a color; a value with no case there shows as 未知 with R.color.process_progress.
         */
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
