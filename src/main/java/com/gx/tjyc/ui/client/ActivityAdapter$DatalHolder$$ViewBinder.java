/*
 * Binds the five views of one activity list row to the holder's fields and clears them again. Each
 * findRequiredView looks up an id in the row view, and castView stores the view in the matching
 * field. unbind nulls all five, so the holder no longer refers to the row's views.
 */
package com.gx.tjyc.ui.client;

import android.view.View;

import com.gx.tjyc.R;

public class ActivityAdapter$DatalHolder$$ViewBinder<T extends ActivityAdapter.DatalHolder> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field in ButterKnife's error if the id is missing from
        // the row layout or the view has the wrong type.
        view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
        target.ivImage = finder.castView(view, R.id.iv_image, "field 'ivImage'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_people, "field 'tvPeople'");
        target.tvPeople = finder.castView(view, R.id.tv_people, "field 'tvPeople'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.tv_addr, "field 'tvAddr'");
        target.tvAddr = finder.castView(view, R.id.tv_addr, "field 'tvAddr'");
    }

    @Override
    public void unbind(T target) {
        target.ivImage = null;
        target.tvTitle = null;
        target.tvPeople = null;
        target.tvTime = null;
        target.tvAddr = null;
    }
}
