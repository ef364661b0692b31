/*
 * Fields common to every conversation layout; the three constants are the type values
 * ConvoLayoutFactory switches on.
 */
package com.syvonix.finochat.model.convo.models;

public class ConvoLayout {

    public static final String LAYOUT_TABLE = "table";
    public static final String LAYOUT_ASSIST = "assist";
    public static final String LAYOUT_LINEAR = "linear";

    public String type;

    public String title;

    public LayoutDisplay display;
}
