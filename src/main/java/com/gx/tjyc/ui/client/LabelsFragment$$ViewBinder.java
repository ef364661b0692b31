/*
 * Connects LabelsFragment's fields to views in the given source. bind looks up four required views
 * by id, casts each into its field, and puts a debounced click listener on the create-label view
 * that calls target.onClick(). unbind nulls the same four fields so the fragment stops holding its
 * views.
 */
package com.gx.tjyc.ui.client;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class LabelsFragment$$ViewBinder<T extends LabelsFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails at bind time if the id is absent from source, and the quoted text
        // names the field in the error, so the layout must contain all four ids.
        view = finder.findRequiredView(source, R.id.rv_list, "field 'mRvList'");
        target.mRvList = finder.castView(view, R.id.rv_list, "field 'mRvList'");
        view = finder.findRequiredView(source, R.id.tv_create_label, "field 'mTvCreateLabel' and method 'onClick'");
        target.mTvCreateLabel = finder.castView(view, R.id.tv_create_label, "field 'mTvCreateLabel'");
        // DebouncingOnClickListener ignores a click that arrives straight after another, so a
        // quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_empty, "field 'mLlEmpty'");
        target.mLlEmpty = finder.castView(view, R.id.ll_empty, "field 'mLlEmpty'");
        view = finder.findRequiredView(source, R.id.srl_refresh_layout, "field 'mSrlRefreshLayout'");
        target.mSrlRefreshLayout = finder.castView(view, R.id.srl_refresh_layout, "field 'mSrlRefreshLayout'");
    }

    /**
     * Nulls exactly the fields bind set; the click listener stays on the view itself.
     */
    @Override public void unbind(T target) {
        target.mRvList = null;
        target.mTvCreateLabel = null;
        target.mLlEmpty = null;
        target.mSrlRefreshLayout = null;
    }
}
