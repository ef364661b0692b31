/*
 * Display settings of a layout: a type string and its DisplayParams.
 */
package com.syvonix.finochat.model.convo.models;

public class LayoutDisplay {

    public String type;

    public DisplayParams params;
}
