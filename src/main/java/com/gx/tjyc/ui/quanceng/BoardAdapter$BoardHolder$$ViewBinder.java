/*
 * Copies the five TextView references of a BoardHolder out of its item view and clears them again.
 * BoardHolder's constructor calls ButterKnife.bind, which reaches bind here. bind looks each view
 * up by id with findRequiredView, so a layout lacking any of the five ids fails the bind. castView
 * then turns the found View into the field's type. unbind sets all five fields back to null.
 */
package com.gx.tjyc.ui.quanceng;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class BoardAdapter$BoardHolder$$ViewBinder<T extends BoardAdapter.BoardHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_local, "field 'mTvLocal'");
        target.mTvLocal = finder.castView(view, R.id.tv_local, "field 'mTvLocal'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
        view = finder.findRequiredView(source, R.id.tv_dept_name, "field 'mTvDeptName'");
        target.mTvDeptName = finder.castView(view, R.id.tv_dept_name, "field 'mTvDeptName'");
        view = finder.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName'");
        target.mTvUserName = finder.castView(view, R.id.tv_user_name, "field 'mTvUserName'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
        target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    }

    @Override
    public void unbind(T target) {
        target.mTvLocal = null;
        target.mTvTitle = null;
        target.mTvDeptName = null;
        target.mTvUserName = null;
        target.mTvTime = null;
    }
}
