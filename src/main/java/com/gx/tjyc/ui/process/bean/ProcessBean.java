/*
 * Describes one process type, a code and a name shown in a picker, and holds static lookups for
 * type codes and status values. getProcessStatusColor turns a status into an Android color
 * resource id and getProcessStatusFromCode turns it into a label. Both switch over the same
 * PROCESS_STATUS constants, so a new status needs a case in each. getNameByCode maps the four TYPE
 * codes to names.
 */
package com.gx.tjyc.ui.process.bean;

import com.bigkoo.pickerview.model.IPickerViewData;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.R;
import com.gx.tjyc.bean.BaseBean;
import com.gx.tjyc.util2.StringUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProcessBean extends BaseBean implements IPickerViewData {

    //    因公外出( 10001), 出差(10004 ), 请假(10002), 未打卡申诉(10003)
    public static final int PROCESS_STATUS_CAOGAO = 0;
    public static final int PROCESS_STATUS_SHENPIZHONG = 1;
    public static final int PROCESS_STATUS_YIBANJIE = 2;
    public static final int PROCESS_STATUS_YIBOHUI = 3;
    public static final int PROCESS_STATUS_YIZHONGZHI = 4;
    /**
     * The lookups below recognise only the status values 0 to 4, 100 and 101.
     */
    public static final int PROCESS_STATUS_DAIPINGGU = 100;
    public static final int PROCESS_STATUS_YIPINGGU = 101;

    private String processCode;
    private String processName;
    /**
     * ModuleBean passes these codes in when it builds the HR module's list, and getNameByCode
     * switches on them.
     */
    public static final String TYPE_BUSINESS_GO_OUT = "10001";
    public static final String TYPE_BUSINESS_TRAVEL = "10004";
    public static final String TYPE_ASKING_FOR_LEAVE = "10002";
    public static final String TYPE_ASKING_FOR_SIGN = "10003";

    public static int getProcessStatusColor(int status) {

        // This is the color for statuses 0 and 1 and for any value without a case; for example, 7
        // returns R.color.process_progress.
        int result = R.color.process_progress;
        switch (status) {
            case PROCESS_STATUS_DAIPINGGU:
                result = R.color.process_evaluate;
                break;
            case PROCESS_STATUS_YIPINGGU:
            // Falls through from YIPINGGU, so statuses 101 and 2 share R.color.process_allow.
            case PROCESS_STATUS_YIBANJIE:
                result = R.color.process_allow;
                break;
            case PROCESS_STATUS_YIBOHUI:
                result = R.color.process_decline;
                break;
            case PROCESS_STATUS_YIZHONGZHI:
                result = R.color.process_quit;
                break;
        }
        return result;
    }

    public ProcessBean(String code, String name) {
        this.processCode = code;
        this.processName = name;
    }

    @Override
    public String getPickerViewText() {
        return processName;
    }

    public String getProcessCode() {
        return processCode;
    }

    public String getProcessName() {
        return processName;
    }

    public static String getNameByCode(String code) {

        // Returns null for an empty code and "" for a code outside the four TYPE constants; for
        // example, "10004" gives 出差.
        if (StringUtils.isEmpty(code)) return null;

        String name = "";
        switch (code) {
            case ProcessBean.TYPE_BUSINESS_GO_OUT:
                name = "因公外出";
                break;
            case ProcessBean.TYPE_BUSINESS_TRAVEL:
                name = "出差";
                break;
            case ProcessBean.TYPE_ASKING_FOR_LEAVE:
                name = "请假";
                break;
            case ProcessBean.TYPE_ASKING_FOR_SIGN:
                name = "未打卡申诉";
                break;
        }
        return name;
    }
    /**
     * 根据流程状态码获取流程状态名称
     */
    public static String getProcessStatusFromCode(int status) {

        String result = "";

        switch (status) {
            case PROCESS_STATUS_CAOGAO:
                result = "草稿";
                break;
            case PROCESS_STATUS_YIBANJIE:
                result = "已办结";
                break;
            case PROCESS_STATUS_YIBOHUI:
                result = "已退回";
                break;
            case PROCESS_STATUS_YIPINGGU:
                result = "已评估";
                break;
            case PROCESS_STATUS_YIZHONGZHI:
                result = "已终止";
                break;
            case PROCESS_STATUS_SHENPIZHONG:
                result = "审批中";
                break;
            case PROCESS_STATUS_DAIPINGGU:
                result = "待评估";
                break;
            // Any other value, such as 5 or -1, yields 未知, so this method never returns an empty
            // string.
            default:
                result = "未知";
                break;
        }
        return result;
    }
}
