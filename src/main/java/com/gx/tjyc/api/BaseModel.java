/*
 * Holds the common status fields of a JSON response. Unknown JSON properties are ignored, so
 * response subclasses only need to declare the fields they read. statusCode defaults to 0, so a
 * response without that field counts as success; 2 is read as expired.
 */
package com.gx.tjyc.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseModel {
    /**
     * Not set by the predicates below. It stays null until setLoadType is called, and isMore then
     * returns false.
     */
    private LoadType loadType;
    private String message;
    private int statusCode;

    public LoadType getLoadType() {
        return loadType;
    }

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isExpire() {
        return statusCode == 2;
    }

    public boolean isMore() {
        return loadType == LoadType.More;
    }

    public boolean isSuccess() {
        return statusCode == 0;
    }


    public void setLoadType(LoadType loadType) {
        this.loadType = loadType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
