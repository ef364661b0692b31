/*
 * On bind, finds the required tv_header view in the source, casts it to TextView and assigns it to
 * mTvHeader; unbind clears the field so the holder drops the view.
 */
package com.gx.tjyc.ui.quanceng;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class SearchAdapter$SearchHeaderHolder$$ViewBinder<T extends SearchAdapter.SearchHeaderHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mTvHeader = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_header, "field \'mTvHeader\'"), R.id.tv_header, "field \'mTvHeader\'");
    }

    @Override
    public void unbind(T target) {
        target.mTvHeader = null;
    }
}
