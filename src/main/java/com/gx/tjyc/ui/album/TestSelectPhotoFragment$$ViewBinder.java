/*
 * Wires a TestSelectPhotoFragment to its layout: bind looks up three required views into the
 * fragment's fields and attaches click handlers to three buttons, all routed to the single onClick
 * method, which tells them apart by id. unbind clears the field references again and leaves the
 * click listeners on the views.
 */
package com.gx.tjyc.ui.album;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class TestSelectPhotoFragment$$ViewBinder<T extends TestSelectPhotoFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description if the id is absent, so each id must
        // exist in the bound layout.
        view = finder.findRequiredView(source, R.id.iv_imageView, "field 'mImageView'");
        target.mImageView = finder.castView(view, R.id.iv_imageView, "field 'mImageView'");
        view = finder.findRequiredView(source, R.id.rv_recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.rv_recyclerView, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.ll_imageLayout, "field 'mLlImageLayout'");
        target.mLlImageLayout = finder.castView(view, R.id.ll_imageLayout, "field 'mLlImageLayout'");
        view = finder.findRequiredView(source, R.id.tv_select, "method 'onClick'");
        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap fires onClick
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_select_crop, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_select_multi, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mImageView = null;
        target.mRecyclerView = null;
        target.mLlImageLayout = null;
    }
}
