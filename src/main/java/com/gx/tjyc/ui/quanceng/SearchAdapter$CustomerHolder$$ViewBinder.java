/*
 * Looks up the required tv_name view in the source, casts it to TextView and stores it in the
 * holder's mTvName on bind; unbind sets that field back to null.
 */
package com.gx.tjyc.ui.quanceng;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class SearchAdapter$CustomerHolder$$ViewBinder<T extends SearchAdapter.CustomerHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mTvName = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_name, "field \'mTvName\'"), R.id.tv_name, "field \'mTvName\'");
    }

    @Override
    public void unbind(T target) {
        target.mTvName = null;
    }
}
