/*
 * Fills DataHolder's mIvPoster with the row's iv_poster view and fails with a field description if
 * that view is missing or is not an ImageView. unbind clears the field so the holder no longer
 * points at the view.
 */
package com.gx.tjyc.ui.marketing;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class MaterialLibAdapter$DataHolder$$ViewBinder<T extends MaterialLibAdapter.DataHolder>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_poster, "field 'mIvPoster'");
        target.mIvPoster = (ImageView) finder.castView(view, R.id.iv_poster, "field 'mIvPoster'");
    }

    @Override
    public void unbind(T target) {
        target.mIvPoster = null;
    }
}
