/*
 * Binds the name text, value text and container of one detail row to the holder's fields, and
 * clears all three on unbind.
 */
package com.gx.tjyc.ui.salary;

import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class SalarySubDetailFragment$SalaryItemAdapter$SalaryItemViewHolder$$ViewBinder<T extends SalarySubDetailFragment.SalaryItemAdapter.SalaryItemViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Every row layout the adapter inflates, at any of the three levels, must contain all
        // three ids, because a missing id makes findRequiredView fail for that field.
        view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
        target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
        view = finder.findRequiredView(source, R.id.tv_value, "field 'mTvValue'");
        target.mTvValue = finder.castView(view, R.id.tv_value, "field 'mTvValue'");
        view = finder.findRequiredView(source, R.id.rl_detail_item, "field 'mRlDetailItem'");
        target.mRlDetailItem = finder.castView(view, R.id.rl_detail_item, "field 'mRlDetailItem'");
    }

    @Override
    public void unbind(T target) {
        target.mTvName = null;
        target.mTvValue = null;
        target.mRlDetailItem = null;
    }
}
