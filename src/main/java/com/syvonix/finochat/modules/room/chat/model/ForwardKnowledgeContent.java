package com.syvonix.finochat.modules.room.chat.model;

/**
 * A link card to send or forward (a knowledge answer, or a URL preview): sent as an m.url message.
 */
public class ForwardKnowledgeContent extends ForwardContent {
    public String body;
    public String title;
    public String description;
    public String domain;
    public String url;
    public String image;
    public String source;

    public ForwardKnowledgeContent(String body, String title, String description, String domain, String url,
                                   String image, String source) {
        super(FORWARD_TYPE_KNOWLEDGE);
        this.body = body;
        this.title = title;
        this.description = description;
        this.domain = domain;
        this.url = url;
        this.image = image;
        this.source = source;
    }
}
