/*
 * Binds ImagePreviewFragment's iv_preview view: bind stores it in mIvPreview and forwards its
 * clicks to target.onClick through a debouncing listener, and unbind clears the field again.
 */
package com.gx.tjyc.ui.my;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class ImagePreviewFragment$$ViewBinder<T extends ImagePreviewFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // The view is required, so binding fails if the layout has no iv_preview; the text names
        // the field and method for that error.
        view = finder.findRequiredView(source, R.id.iv_preview, "field 'mIvPreview' and method 'onClick'");
        target.mIvPreview = finder.castView(view, R.id.iv_preview, "field 'mIvPreview'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick();
            }

        });

    }

    @Override
    public void unbind(T target) {

        target.mIvPreview = null;
    }



}
