/*
 * Stand-in for Matisse (com.zhihu.matisse, the image picker; not served): SelectionCreator, a pick's
 * settings. forResult (e) starts the platform's picker for the chosen types.
 */
package com.zhihu.matisse;

import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SelectionCreator {
    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    private int themeId;
    private boolean countable;
    private int maxSelectable = 1;
    private final List<Filter> filters = new ArrayList<>();
    private int gridExpectedSize;
    private int orientation;
    private float thumbnailScale = 0.5f;
    private ImageEngine imageEngine;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    /** Theme. */
    public SelectionCreator a(int themeId) {
        this.themeId = themeId;
        return this;
    }

    /** Countable. */
    public SelectionCreator a(boolean countable) {
        this.countable = countable;
        return this;
    }

    /** Max selectable. */
    public SelectionCreator b(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    /** Adds a filter. */
    public SelectionCreator a(Filter filter) {
        filters.add(filter);
        return this;
    }

    /** Grid size. */
    public SelectionCreator d(int size) {
        this.gridExpectedSize = size;
        return this;
    }

    /** Screen orientation. */
    public SelectionCreator c(int orientation) {
        this.orientation = orientation;
        return this;
    }

    /** Thumbnail scale. */
    public SelectionCreator a(float scale) {
        this.thumbnailScale = scale;
        return this;
    }

    /** Image engine. */
    public SelectionCreator a(ImageEngine engine) {
        this.imageEngine = engine;
        return this;
    }

    /** Starts the pick; the result comes to the activity's onActivityResult with requestCode. */
    public void e(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        String[] types = new String[mimeTypes.size()];
        int i = 0;
        for (MimeType type : mimeTypes) {
            types[i++] = type.toString();
        }
        intent.setType(types.length == 1 ? types[0] : "image/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        matisse.activity.startActivityForResult(intent, requestCode);
    }
}
