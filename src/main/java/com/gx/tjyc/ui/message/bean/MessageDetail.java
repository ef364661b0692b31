/*
 * Adds a list of strings, read from the JSON "content" key, to the fields of Message.
 */
package com.gx.tjyc.ui.message.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class MessageDetail extends Message{
    @JsonProperty("content")
    private List<String> imageTextContent;

    public List<String> getImageTextContent() {
        return imageTextContent;
    }

    public void setImageTextContent(List<String> imageTextContent) {
        this.imageTextContent = imageTextContent;
    }
}
