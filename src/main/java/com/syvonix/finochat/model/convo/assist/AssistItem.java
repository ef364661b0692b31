/*
 * One Gson-mapped assist entry with a type, a title and its parameters.
 */
package com.syvonix.finochat.model.convo.assist;

public class AssistItem {

    public String type;

    public String title;

    public AssistItemParams params;
}
