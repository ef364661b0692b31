package com.gx.tjyc.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.api.BaseModel;

/**
 * A reply whose payload is one data value of type T.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataModel<T> extends BaseModel {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
