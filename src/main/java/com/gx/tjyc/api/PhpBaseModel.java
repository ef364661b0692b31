/*
 * Reply model for the PHP services whose success depends only on the numeric code; unknown JSON
 * fields are ignored.
 */
package com.gx.tjyc.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply of the PHP services: a code (0 is success) and a message beside the data.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PhpBaseModel extends BaseModel {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public boolean isSuccess() {
        // A reply without a code field leaves the field at 0 and therefore counts as success.
        return code == 0;
    }
}
