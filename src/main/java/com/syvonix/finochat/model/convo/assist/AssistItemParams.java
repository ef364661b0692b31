/*
 * Parameters of an assist item: an action string and a show_reply flag.
 */
package com.syvonix.finochat.model.convo.assist;

public class AssistItemParams {

    public String action;

    public boolean show_reply;
}
