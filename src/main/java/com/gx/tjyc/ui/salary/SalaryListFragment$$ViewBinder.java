/*
 * Binds the list fragment's refresh layout and list views to its fields by id, and clears both
 * fields on unbind; findRequiredView fails, naming the quoted field, if the layout lacks either
 * id.
 */
package com.gx.tjyc.ui.salary;

import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class SalaryListFragment$$ViewBinder<T extends SalaryListFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.srl_refresh_layout, "field 'mRslRefreshLayout'");
        target.mRslRefreshLayout = finder.castView(view, R.id.srl_refresh_layout, "field 'mRslRefreshLayout'");
        view = finder.findRequiredView(source, R.id.rv_list, "field 'mRvList'");
        target.mRvList = finder.castView(view, R.id.rv_list, "field 'mRvList'");
    }

    @Override
    public void unbind(T target) {
        target.mRslRefreshLayout = null;
        target.mRvList = null;
    }
}
