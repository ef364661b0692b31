/*
 * Conversation message that adds a layout to the base message.
 */
package com.syvonix.finochat.model.convo.models;

import org.matrix.androidsdk.rest.model.BaseConvoMessage;

public class ConvoMessage extends BaseConvoMessage {

    public ConvoLayout layout;

    /**
     * An empty receivers list matches any fcid, while a null list matches none.
     */
    public boolean isReceiver(String fcid) {
        return receivers != null && (receivers.isEmpty() || receivers.contains(fcid));
    }
}
