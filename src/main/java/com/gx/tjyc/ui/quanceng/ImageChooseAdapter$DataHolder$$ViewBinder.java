/*
 * Binds the holder's two image views, mIcon to R.id.icon and mClose to R.id.close, and
 * findRequiredView fails if either id is missing from the row; unbind sets both fields back to
 * null so the holder stops referencing them.
 */
package com.gx.tjyc.ui.quanceng;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class ImageChooseAdapter$DataHolder$$ViewBinder<T extends ImageChooseAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mIcon = finder.<ImageView>castView((View) finder.findRequiredView(source, R.id.icon, "field 'mIcon'"), R.id.icon, "field 'mIcon'");
        target.mClose = finder.<ImageView>castView((View) finder.findRequiredView(source, R.id.close, "field 'mClose'"), R.id.close, "field 'mClose'");
    }

    @Override
    public void unbind(T target) {
        target.mIcon = null;
        target.mClose = null;
    }
}
