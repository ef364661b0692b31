/*
 * Binds the detail fragment's list and refresh layout fields to the views with ids rv_list and
 * refresh_layout, failing with the quoted field name if either is missing or of the wrong type. On
 * unbind it sets both fields back to null.
 */
package com.gx.tjyc.ui.marketing;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class ChannelDetailFragment$$ViewBinder<T extends ChannelDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mRvList = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_list, "field 'mRvList'"), R.id.rv_list, "field 'mRvList'");
    target.mRefreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'"), R.id.refresh_layout, "field 'mRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mRvList = null;
    target.mRefreshLayout = null;
  }
}
