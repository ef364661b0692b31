/*
 * Binds the detail fragment's list view to mRvList by the rv_list id and clears it on unbind;
 * binding fails if the layout lacks that id.
 */
package com.gx.tjyc.ui.salary;

import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class SalarySubDetailFragment$$ViewBinder<T extends SalarySubDetailFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_list, "field 'mRvList'");
        target.mRvList = finder.castView(view, R.id.rv_list, "field 'mRvList'");
    }

    @Override
    public void unbind(T target) {
        target.mRvList = null;
    }
}
