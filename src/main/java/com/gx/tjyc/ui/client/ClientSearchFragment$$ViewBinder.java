/*
 * Fills the fragment's five view fields from its inflated layout and clears them again. bind looks
 * each id up through the ButterKnife finder as a required view, so a layout lacking one of these
 * ids fails at bind time with the quoted field name in the message, and castView checks the found
 * view against the field's type. unbind sets the same fields to null so the fragment stops holding
 * views of a layout it no longer shows; both methods must stay in step with the @Bind fields.
 */
package com.gx.tjyc.ui.client;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class ClientSearchFragment$$ViewBinder<T extends ClientSearchFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mSearchInput = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.search_input, "field \'mSearchInput\'"), R.id.search_input, "field \'mSearchInput\'");
        target.mRlSearch = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_search, "field \'mRlSearch\'"), R.id.rl_search, "field \'mRlSearch\'");
        target.mRvList = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_list, "field \'mRvList\'"), R.id.rv_list, "field \'mRvList\'");
        target.mLlContent = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_content, "field \'mLlContent\'"), R.id.ll_content, "field \'mLlContent\'");
        target.mSrlRefreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.srl_refresh_layout, "field \'mSrlRefreshLayout\'"), R.id.srl_refresh_layout, "field \'mSrlRefreshLayout\'");
    }

    @Override
    public void unbind(T target) {
        target.mSearchInput = null;
        target.mRlSearch = null;
        target.mRvList = null;
        target.mLlContent = null;
        target.mSrlRefreshLayout = null;
    }
}
