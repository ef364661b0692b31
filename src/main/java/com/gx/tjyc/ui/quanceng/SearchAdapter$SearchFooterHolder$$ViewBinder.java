/*
 * On bind, finds the required tv_footer view in the source, casts it to TextView and assigns it to
 * mTvFooter; unbind clears the field so the holder drops the view.
 */
package com.gx.tjyc.ui.quanceng;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class SearchAdapter$SearchFooterHolder$$ViewBinder<T extends SearchAdapter.SearchFooterHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mTvFooter = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_footer, "field \'mTvFooter\'"), R.id.tv_footer, "field \'mTvFooter\'");
    }

    @Override
    public void unbind(T target) {
        target.mTvFooter = null;
    }
}
