/*
 * Binds one salary row's month text view to the holder's tvMonth field by the tv_month id and sets
 * it back to null on unbind; binding fails if the row lacks that id.
 */
package com.gx.tjyc.ui.salary;

import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class SalaryListFragment$SalaryAdapter$SalaryViewHolder$$ViewBinder<T extends SalaryListFragment.SalaryAdapter.SalaryViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_month, "field 'tvMonth'");
        target.tvMonth = finder.castView(view, R.id.tv_month, "field 'tvMonth'");
    }

    @Override
    public void unbind(T target) {
        target.tvMonth = null;
    }
}
