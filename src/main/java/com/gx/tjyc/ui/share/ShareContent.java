/*
 * Holds the title, text, link and image URL for one share, starting from built-in defaults; the
 * title and text setters turn null into an empty string, while setUrl and setImageUrl store
 * exactly what they get.
 */
package com.gx.tjyc.ui.share;

public class ShareContent {
    private String title = "示例理财";
    private String text = "理财社区";
    private String url = "http://www.share.example/main/main.html";
    private String imageUrl = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        if (title == null) title = "";
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        if (text == null) text = "";
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
