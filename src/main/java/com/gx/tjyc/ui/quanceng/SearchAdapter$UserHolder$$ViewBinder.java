/*
 * Fills a UserHolder's three text views on bind by looking up tv_user_name, tv_dep_name and
 * tv_user_code in the source and casting each one to TextView. ButterKnife's findRequiredView
 * fails when a view is absent and names the field in its message. unbind sets all three fields
 * back to null.
 */
package com.gx.tjyc.ui.quanceng;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class SearchAdapter$UserHolder$$ViewBinder<T extends SearchAdapter.UserHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mTvUserName = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_user_name, "field \'mTvUserName\'"), R.id.tv_user_name, "field \'mTvUserName\'");
        target.mTvDepName = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_dep_name, "field \'mTvDepName\'"), R.id.tv_dep_name, "field \'mTvDepName\'");
        target.mTvUserCode = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_user_code, "field \'mTvUserCode\'"), R.id.tv_user_code, "field \'mTvUserCode\'");
    }

    @Override
    public void unbind(T target) {
        target.mTvUserName = null;
        target.mTvDepName = null;
        target.mTvUserCode = null;
    }
}
