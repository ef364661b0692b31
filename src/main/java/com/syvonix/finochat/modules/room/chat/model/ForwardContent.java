package com.syvonix.finochat.modules.room.chat.model;

import java.io.Serializable;

/**
 * What is forwarded to another room: a message of this room or a knowledge card.
 */
public abstract class ForwardContent implements Serializable {
    public static final String FORWARD_TYPE_MESSAGE = "FORWARD_TYPE_MESSAGE";
    public static final String FORWARD_TYPE_KNOWLEDGE = "FORWARD_TYPE_KNOWLEDGE";

    public String type;

    protected ForwardContent(String type) {
        this.type = type;
    }
}
