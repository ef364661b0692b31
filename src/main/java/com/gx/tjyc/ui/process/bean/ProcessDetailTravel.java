/*
 * Models a ProcessDetailTravel record read from JSON through Jackson: a form with trip, budget and
 * customer fields, a NextApprover list and a ProcessDetailTravelProcess status block. The nested
 * classes are static so Jackson can create them on their own, and the outer setters store each
 * nested object by reference. Every class ignores unknown JSON keys, and missing keys leave Java
 * defaults. The ids are ints here, unlike the String ids in the other detail beans. The process
 * block mixes int flags with two boolean feedback flags, so callers test them in different ways.
 */
package com.gx.tjyc.ui.process.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.bean.BaseBean;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProcessDetailTravel extends BaseBean {
    private ProcessDetailTravelForm form;
    /**
     * A primitive int, so an absent id reads as 0, which is indistinguishable from a real id of 0.
     */
    private int id;
    /**
     * Null when absent. The list passed to setNextApprovers is kept as the same object.
     */
    private List<NextApprover> nextApprovers;
    private ProcessDetailTravelProcess process;

    public ProcessDetailTravelForm getForm() {
        return form;
    }

    public int getId() {
        return id;
    }

    public List<NextApprover> getNextApprovers() {
        return nextApprovers;
    }

    public ProcessDetailTravelProcess getProcess() {
        return process;
    }

    public void setForm(ProcessDetailTravelForm form) {
        this.form = form;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNextApprovers(List<NextApprover> nextApprovers) {
        this.nextApprovers = nextApprovers;
    }

    public void setProcess(ProcessDetailTravelProcess process) {
        this.process = process;
    }

    /**
     * Static nested class. Its many text fields are stored exactly as received, with no trimming,
     * parsing or validation.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ProcessDetailTravelForm extends BaseBean {
        private String actualEffect;
        private String area;
        private String bizLine;
        /**
         * A float, which holds only about seven significant digits. A value such as 12345678.9
         * will not be stored exactly, and TravelForm carries the same budget as a String instead.
         */
        private float budgetMoney;
        private String budgetType;
        private String creatorId;
        private String creatorName;
        /**
         * 0 when absent. It is kept as a raw long and not converted to a date here.
         */
        private long ctime;
        private String customer;
        private String customerContactName;
        private String customerContactPhone;
        private String endTime;
        /**
         * Held as text while budgetMoney is numeric. No check is made that the two agree.
         */
        private String fee;
        private String goal;
        /**
         * An int id separate from the outer ProcessDetailTravel id. The two are not compared.
         */
        private int id;
        /**
         * informPersons and personAccompany are two independent lists. Either may be null when its
         * key is missing.
         */
        private List<Person> informPersons;
        private String name;
        private List<Person> personAccompany;
        private String place;
        private String selfRating;
        /**
         * startTime and endTime are unparsed strings, and their order is not enforced.
         */
        private String startTime;
        private String summary;
        private String trafficWays;
        private String tripPurpose;
        private String tripType;

        public String getActualEffect() {
            return actualEffect;
        }

        public String getArea() {
            return area;
        }

        public String getBizLine() {
            return bizLine;
        }

        public float getBudgetMoney() {
            return budgetMoney;
        }

        public String getBudgetType() {
            return budgetType;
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

        public String getCustomer() {
            return customer;
        }

        public String getCustomerContactName() {
            return customerContactName;
        }

        public String getCustomerContactPhone() {
            return customerContactPhone;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getFee() {
            return fee;
        }

        public String getGoal() {
            return goal;
        }

        public int getId() {
            return id;
        }

        public List<Person> getInformPersons() {
            return informPersons;
        }

        public String getName() {
            return name;
        }

        public List<Person> getPersonAccompany() {
            return personAccompany;
        }

        public String getPlace() {
            return place;
        }

        public String getSelfRating() {
            return selfRating;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getSummary() {
            return summary;
        }

        public String getTrafficWays() {
            return trafficWays;
        }

        public String getTripPurpose() {
            return tripPurpose;
        }

        public String getTripType() {
            return tripType;
        }

        public void setActualEffect(String actualEffect) {
            this.actualEffect = actualEffect;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setBizLine(String bizLine) {
            this.bizLine = bizLine;
        }

        public void setBudgetMoney(float budgetMoney) {
            this.budgetMoney = budgetMoney;
        }

        public void setBudgetType(String budgetType) {
            this.budgetType = budgetType;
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

        public void setCustomer(String customer) {
            this.customer = customer;
        }

        public void setCustomerContactName(String customerContactName) {
            this.customerContactName = customerContactName;
        }

        public void setCustomerContactPhone(String customerContactPhone) {
            this.customerContactPhone = customerContactPhone;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public void setGoal(String goal) {
            this.goal = goal;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setInformPersons(List<Person> informPersons) {
            this.informPersons = informPersons;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPersonAccompany(List<Person> personAccompany) {
            this.personAccompany = personAccompany;
        }

        public void setPlace(String place) {
            this.place = place;
        }

        public void setSelfRating(String selfRating) {
            this.selfRating = selfRating;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setTrafficWays(String trafficWays) {
            this.trafficWays = trafficWays;
        }

        public void setTripPurpose(String tripPurpose) {
            this.tripPurpose = tripPurpose;
        }

        public void setTripType(String tripType) {
            this.tripType = tripType;
        }
    }

    /**
     * Static nested status block that adds two boolean feedback flags to the int flags shared with
     * the other detail beans.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ProcessDetailTravelProcess extends BaseBean {
        /**
         * These can* flags are ints that default to 0 when missing, unlike the booleans declared
         * just below.
         */
        private int canApprove;
        private int canCallBack;
        private int canCancel;
        /**
         * Booleans that default to false when absent. Their getters use the is prefix, which
         * Jackson's bean naming still maps to the keys canEditFeedback and canPrintFeedback.
         */
        private boolean canEditFeedback;
        private boolean canPrintFeedback;
        private int canReSubmit;
        private int canRemind;
        /**
         * This block's own list, separate from the form's informPersons.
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

        /**
         * The is prefix follows the JavaBean rule for boolean getters, so renaming it to get would
         * not change the JSON key but would break callers of this method.
         */
        public boolean isCanEditFeedback() {
            return canEditFeedback;
        }

        public boolean isCanPrintFeedback() {
            return canPrintFeedback;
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

        public void setCanEditFeedback(boolean canEditFeedback) {
            this.canEditFeedback = canEditFeedback;
        }

        public void setCanPrintFeedback(boolean canPrintFeedback) {
            this.canPrintFeedback = canPrintFeedback;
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
