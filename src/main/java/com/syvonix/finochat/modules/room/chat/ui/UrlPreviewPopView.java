/*
 * Inflates its layout into itself and starts hidden; show and hide only toggle visibility. Each
 * setter stores its value, and title, description and image also update a view, while body, domain
 * and url are only kept for their getters.
 */
package com.syvonix.finochat.modules.room.chat.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvonix.finochat.R;
import com.syvonix.finochat.image.ImageLoaders;

/**
 * The preview of a typed link above the input bar (title, description, picture); it keeps the
 * preview's values so that the link can be sent as a card.
 */
public class UrlPreviewPopView extends LinearLayout {
    private final TextView titleView;
    private final TextView descriptionView;
    private final ImageView imageView;
    /**
     * Body, domain and url are never displayed here; only their getters read them.
     */
    private String body;
    private String title;
    private String description;
    private String domain;
    private String url;
    private String image;

    public UrlPreviewPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_url_preview_pop, this);
        titleView = findViewById(R.id.tv_title);
        descriptionView = findViewById(R.id.description);
        imageView = findViewById(R.id.iv_preview);
        // Hidden until show is called, even when values are already set.
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        // Stored and displayed together, so getTitle always matches what is shown.
        titleView.setText(title);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
        descriptionView.setText(description);
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
        // A null image keeps whatever picture was loaded before, while the stored value becomes
        // null.
        if (image != null) {
            ImageLoaders.getImageLoader().loadImage(getContext(), image, imageView);
        }
    }
}
