/*
 * Binds the rv_list RecyclerView and the refresh_layout SwipeRefreshLayout of a PosterListFragment
 * layout into its two package-visible fields, and clears both fields again on unbind.
 */
package com.gx.tjyc.ui.marketing;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class PosterListFragment$$ViewBinder<T extends PosterListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field name in its message when the layout has no
        // such id, rather than leaving the field null.
        view = finder.findRequiredView(source, R.id.rv_list, "field 'mRvList'");
        target.mRvList = (RecyclerView) finder.castView(view, R.id.rv_list, "field 'mRvList'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    }

    @Override
    public void unbind(T target) {
        // Clears both view fields so the fragment keeps no reference to the old views.
        target.mRvList = null;
        target.mRefreshLayout = null;
    }
}
