/*
 * Holds four lists of ConfigItem entries read from JSON through Jackson, for area, business line,
 * budget type and trip type. ConfigItem implements the pickerview library's IPickerViewData, so
 * each list can be handed straight to a picker that labels entries through getPickerViewText.
 * Unknown keys are ignored, and a missing list stays null.
 */
package com.gx.tjyc.ui.process.bean;

import com.bigkoo.pickerview.model.IPickerViewData;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.bean.BaseBean;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TravelConfig extends BaseBean {

    /**
     * Declared as ArrayList rather than List, so Jackson builds ArrayList instances. Setters keep
     * the caller's list without copying it.
     */
    private ArrayList<ConfigItem> area;
    private ArrayList<ConfigItem> bizLines;
    private ArrayList<ConfigItem> budgetTypes;
    private ArrayList<ConfigItem> tripTypes;

    public ArrayList<ConfigItem> getArea() {
        return area;
    }

    public ArrayList<ConfigItem> getBizLines() {
        return bizLines;
    }

    public ArrayList<ConfigItem> getBudgetTypes() {
        return budgetTypes;
    }

    public ArrayList<ConfigItem> getTripTypes() {
        return tripTypes;
    }

    public void setArea(ArrayList<ConfigItem> area) {
        this.area = area;
    }

    public void setBizLines(ArrayList<ConfigItem> bizLines) {
        this.bizLines = bizLines;
    }

    public void setBudgetTypes(ArrayList<ConfigItem> budgetTypes) {
        this.budgetTypes = budgetTypes;
    }

    public void setTripTypes(ArrayList<ConfigItem> tripTypes) {
        this.tripTypes = tripTypes;
    }

    /**
     * Static nested class so Jackson can create it alone. It keeps an id for submission and a name
     * for display.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ConfigItem extends BaseBean implements IPickerViewData {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        // Label shown for this item in the picker view.
        @Override
        public String getPickerViewText() {
            // Returns the same field as getName, so a null name gives the picker a null label, and
            // changing name changes the label.
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
