/*
 * Represents a module in a picker: its code and name, plus the process types it offers, which the
 * constructor builds once. Through IPickerViewData the name also serves as the picker text, and
 * the static getNameByCode maps a code to a display name without needing an instance.
 */
package com.gx.tjyc.ui.process.bean;

import com.bigkoo.pickerview.model.IPickerViewData;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.bean.BaseBean;
import com.gx.tjyc.util2.StringUtils;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModuleBean extends BaseBean implements IPickerViewData {

    public static final String TYPE_HR = "10";

    private String moduleCode;
    private String moduleName;
    private ArrayList<ProcessBean> mProcessList;

    public ModuleBean(String code, String name) {
        this.moduleCode = code;
        this.moduleName = name;
        // Must run after moduleCode is assigned, because the switch reads it; a null code makes
        // the switch throw NullPointerException.
        createProcessList();
    }

    private void createProcessList() {

        mProcessList = new ArrayList<>();

        // Only TYPE_HR adds entries, in the order 因公外出, 出差, 请假, 未打卡申诉; any other code leaves the
        // list empty.
        switch (moduleCode) {
            case TYPE_HR:
                ProcessBean chuchai = new ProcessBean(ProcessBean.TYPE_BUSINESS_GO_OUT,"因公外出");
                ProcessBean bean2 = new ProcessBean(ProcessBean.TYPE_BUSINESS_TRAVEL, "出差");
                ProcessBean qingjia = new ProcessBean(ProcessBean.TYPE_ASKING_FOR_LEAVE,"请假");
                ProcessBean shenbao = new ProcessBean(ProcessBean.TYPE_ASKING_FOR_SIGN,"未打卡申诉");
                mProcessList.add(chuchai);
                mProcessList.add(bean2);
                mProcessList.add(qingjia);
                mProcessList.add(shenbao);
                break;
            default:
                break;
        }

    }

    public String getModuleCode() {
        return moduleCode;
    }

    public String getModuleName() {
        return moduleName;
    }

    @Override
    public String getPickerViewText() {
        return moduleName;
    }

    public ArrayList<ProcessBean> getProcessList() {
        return mProcessList;
    }

    public static String getNameByCode(String code) {

        // Returns null for an empty code, "" for an unknown one, and 人力行政 for "10".
        if (StringUtils.isEmpty(code)) return null;

        String name = "";
        switch (code) {
            case TYPE_HR:
                name = "人力行政";
                break;
        }
        return name;
    }
}
