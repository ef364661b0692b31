/*
 * Names a room message to forward by its event id, passing the message forward type up to
 * ForwardContent.
 */
package com.syvonix.finochat.modules.room.chat.model;

/**
 * A message of a room to forward, by its event id.
 */
public class ForwardMessageContent extends ForwardContent {
    public String eventId;

    public ForwardMessageContent(String eventId) {
        super(FORWARD_TYPE_MESSAGE);
        this.eventId = eventId;
    }
}
