/*
 * Carries the body posted to the inputting endpoint: a kind and the typed text, both stored as
 * given.
 */
package com.syvonix.finochat.modules.room.chat.model;

/**
 * What is being typed, sent to the chat server for a preview (type "url": a link).
 */
public class InputtingRequest {
    public String type;
    public String content;

    public InputtingRequest(String type, String content) {
        this.type = type;
        this.content = content;
    }
}
