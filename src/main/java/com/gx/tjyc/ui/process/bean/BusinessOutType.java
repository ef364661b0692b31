/*
 * A Jackson-bound option with a numeric id and a name; implementing IPickerViewData lets the
 * picker list these objects directly, labelled by getPickerViewText, which returns the name.
 */
package com.gx.tjyc.ui.process.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.bigkoo.pickerview.model.IPickerViewData;
import com.gx.tjyc.bean.BaseBean;

/**
 * A type of going out on business, offered in the out type picker.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BusinessOutType extends BaseBean implements IPickerViewData {
    /**
     * Because id is a primitive int, it stays 0 when the JSON lacks it.
     */
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
