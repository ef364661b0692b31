/*
 * Fills BusinessAdapter's row holder with its name and status text views and clears them on
 * unbind. Both ids are required in item_business, the layout the adapter inflates for every row.
 */
package com.gx.tjyc.ui.client;

import android.view.View;

import com.gx.tjyc.R;

public class BusinessAdapter$DataHolder$$ViewBinder<T extends BusinessAdapter.DataHolder> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
        target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
        view = finder.findRequiredView(source, R.id.tv_open, "field 'mTvOpen'");
        target.mTvOpen = finder.castView(view, R.id.tv_open, "field 'mTvOpen'");
    }

    @Override
    public void unbind(T target) {
        target.mTvName = null;
        target.mTvOpen = null;
    }
}
