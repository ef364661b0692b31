/*
 * Holds the link preview that the inputting endpoint returns.
 */
package com.syvonix.finochat.modules.room.chat.model;

/**
 * The chat server's preview of a typed link.
 */
public class InputtingResponse {
    public String title;
    public String description;
    public String domain;
    public String url;
    public String image;

    @Override
    public String toString() {
        // Only the title and url are printed; the other fields are left out.
        return "InputtingResponse{title=" + title + ", url=" + url + "}";
    }
}
