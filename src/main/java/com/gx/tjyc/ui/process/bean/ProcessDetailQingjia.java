/*
 * Models one detail record, read from JSON through Jackson, that groups a form, a LeaveYear
 * balance, a NextApprover list and a ProcessDetailQingjiaProcess status block. Each nested type is
 * a static class, so Jackson can build it without an enclosing instance and fill it through its
 * setters; the outer setters then store the built objects by reference. Every class here is
 * annotated to ignore unknown properties, so extra JSON keys are skipped instead of failing the
 * parse. Any key missing from the JSON leaves its field at the Java default: null for objects,
 * strings and lists, and 0 for numbers. No method checks or converts a value, so readers must
 * handle null parts themselves.
 */
package com.gx.tjyc.ui.process.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.bean.BaseBean;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProcessDetailQingjia extends BaseBean {
    /**
     * Null when the JSON has no form object, so code that reads values such as getLeaveDay through
     * getForm must check for null first.
     */
    private ProcessDetailQingjiaForm form;
    /**
     * Null if the JSON has no balance object. Nothing here ties it to the form's leaveType or
     * leaveDay; it is stored next to them unchanged.
     */
    private LeaveYear leaveYear;
    /**
     * setNextApprovers keeps the caller's list itself, not a copy, so changes made through
     * getNextApprovers are seen by every holder of this bean. An absent key leaves null, not an
     * empty list.
     */
    private List<NextApprover> nextApprovers;
    private ProcessDetailQingjiaProcess process;

    public ProcessDetailQingjiaForm getForm() {
        return form;
    }

    public LeaveYear getLeaveYear() {
        return leaveYear;
    }

    public List<NextApprover> getNextApprovers() {
        return nextApprovers;
    }

    public ProcessDetailQingjiaProcess getProcess() {
        return process;
    }

    public void setForm(ProcessDetailQingjiaForm form) {
        this.form = form;
    }

    public void setLeaveYear(LeaveYear leaveYear) {
        this.leaveYear = leaveYear;
    }

    public void setNextApprovers(List<NextApprover> nextApprovers) {
        this.nextApprovers = nextApprovers;
    }

    public void setProcess(ProcessDetailQingjiaProcess process) {
        this.process = process;
    }

    /**
     * Static nested class, so Jackson can create it directly. The outer bean only holds a
     * reference to it, and the two classes share no state.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ProcessDetailQingjiaForm extends BaseBean {
        private String condoleType;
        private String creatorName;
        /**
         * A primitive long, so a missing ctime reads as 0 and cannot be told apart from an
         * explicit 0. The same applies to mtime.
         */
        private long ctime;
        /**
         * Kept as raw text together with startTime. No parsing happens, and no check is made that
         * the end comes after the start.
         */
        private String endTime;
        private String id;
        /**
         * Null when the key is absent. The stored list is the one Jackson or the caller supplied,
         * with no copy made.
         */
        private List<Person> informPersons;
        /**
         * Held as a String, not a number, so any arithmetic on it, such as comparing it with
         * LeaveYear's double balances, needs the caller to parse it first.
         */
        private String leaveDay;
        private String leavePeople;
        private String leaveReason;
        private String leaveType;
        private long mtime;
        private String name;
        private String phone;
        private String receiveAddr;
        private String receivePeople;
        private String receiveReason;
        private String startTime;

        public String getCondoleType() {
            return condoleType;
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

        public String getLeaveDay() {
            return leaveDay;
        }

        public String getLeavePeople() {
            return leavePeople;
        }

        public String getLeaveReason() {
            return leaveReason;
        }

        public String getLeaveType() {
            return leaveType;
        }

        public long getMtime() {
            return mtime;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getReceiveAddr() {
            return receiveAddr;
        }

        public String getReceivePeople() {
            return receivePeople;
        }

        public String getReceiveReason() {
            return receiveReason;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setCondoleType(String condoleType) {
            this.condoleType = condoleType;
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

        public void setLeaveDay(String leaveDay) {
            this.leaveDay = leaveDay;
        }

        public void setLeavePeople(String leavePeople) {
            this.leavePeople = leavePeople;
        }

        public void setLeaveReason(String leaveReason) {
            this.leaveReason = leaveReason;
        }

        public void setLeaveType(String leaveType) {
            this.leaveType = leaveType;
        }

        public void setMtime(long mtime) {
            this.mtime = mtime;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setReceiveAddr(String receiveAddr) {
            this.receiveAddr = receiveAddr;
        }

        public void setReceivePeople(String receivePeople) {
            this.receivePeople = receivePeople;
        }

        public void setReceiveReason(String receiveReason) {
            this.receiveReason = receiveReason;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }
    }

    /**
     * Static nested class with the same flag and code fields as the status blocks in the other
     * detail beans, but it has no informPersons list of its own.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ProcessDetailQingjiaProcess extends BaseBean {
        /**
         * The can* flags are ints rather than booleans. A missing key reads as 0, and this class
         * gives no meaning to any value, so callers decide how to test them.
         */
        private int canApprove;
        private int canCallBack;
        private int canCancel;
        private int canReSubmit;
        private int canRemind;
        private String moduleCode;
        private String processCode;
        /**
         * An int with default 0 when absent. Its values are not interpreted anywhere in this bean.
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

    /**
     * Static nested class that holds three balance figures. The numbers are not derived from each
     * other here; each one is simply whatever the JSON supplied.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class LeaveYear extends BaseBean {
        /**
         * Doubles, so fractional values such as 0.5 survive the parse exactly. A missing key gives
         * 0.0, which looks the same as a real zero balance.
         */
        private double thisRest;
        private double thisSum;
        private double thisTodoRest;

        public double getThisRest() {
            return thisRest;
        }

        public double getThisSum() {
            return thisSum;
        }

        public double getThisTodoRest() {
            return thisTodoRest;
        }

        public void setThisRest(double thisRest) {
            this.thisRest = thisRest;
        }

        public void setThisSum(double thisSum) {
            this.thisSum = thisSum;
        }

        public void setThisTodoRest(double thisTodoRest) {
            this.thisTodoRest = thisTodoRest;
        }
    }
}
