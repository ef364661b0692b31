/*
 * Generated ButterKnife binder: bind finds the required rl_list view in the source, casts it and
 * stores it in mRlList, and unbind sets that field back to null.
 */
package com.gx.tjyc.ui.quanceng.customer;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class InvestmentFinanceFragment$$ViewBinder<T extends InvestmentFinanceFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mRlList = finder.castView((View) finder.findRequiredView(source, R.id.rl_list, "field 'mRlList'"), R.id.rl_list, "field 'mRlList'");
    }

    @Override
    public void unbind(T target) {
        target.mRlList = null;
    }
}
