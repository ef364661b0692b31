/*
 * Describes one media item; it is Serializable so that a list of them can travel in a single
 * Intent extra.
 */
package com.syvonix.finochat.modules.room.chat.model;

import java.io.Serializable;

/**
 * One picture or video of a room as the image viewer pages through them.
 */
public class MediaData implements Serializable {
    public String type;
    public String url;
    public String thumbnailUrl;
    public String mimeType;
}
