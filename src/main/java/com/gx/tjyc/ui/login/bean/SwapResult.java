/*
 * Holds one integer status mapped by Jackson, which skips any unknown JSON properties instead of
 * failing on them.
 */
package com.gx.tjyc.ui.login.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.bean.BaseBean;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SwapResult extends BaseBean {
    int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
