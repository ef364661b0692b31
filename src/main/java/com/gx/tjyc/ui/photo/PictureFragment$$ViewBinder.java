/*
 * Looks up the five views a PictureFragment needs in its inflated layout and assigns them to the
 * fragment's fields, then sets those fields back to null on unbind. Every lookup is required, so a
 * layout that lacks one of these ids fails at bind time instead of leaving a null field.
 */
package com.gx.tjyc.ui.photo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.gx.tjyc.R;

import uk.co.senab.photoview.PhotoView;

public class PictureFragment$$ViewBinder<T extends PictureFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string lets a failed lookup or a failed cast name the field it was meant
        // for.
        view = finder.findRequiredView(source, R.id.iv_menu, "field 'mIvMenu'");
        target.mIvMenu = finder.castView(view, R.id.iv_menu, "field 'mIvMenu'");
        view = finder.findRequiredView(source, R.id.animation, "field 'photoView'");
        target.photoView = finder.castView(view, R.id.animation, "field 'photoView'");
        view = finder.findRequiredView(source, R.id.back_animation, "field 'backView'");
        target.backView = finder.castView(view, R.id.back_animation, "field 'backView'");
        view = finder.findRequiredView(source, R.id.progress, "field 'mProgressLayout'");
        target.mProgressLayout = finder.castView(view, R.id.progress, "field 'mProgressLayout'");
        view = finder.findRequiredView(source, R.id.long_imageView, "field 'longImageView'");
        target.longImageView = finder.castView(view, R.id.long_imageView, "field 'longImageView'");
    }

    @Override
    public void unbind(T target) {
        // Reached through ButterKnife.unbind in PictureFragment.onDestroy, so fragment callbacks
        // that run later must check these fields for null.
        target.mIvMenu = null;
        target.photoView = null;
        target.backView = null;
        target.mProgressLayout = null;
        target.longImageView = null;
    }
}
