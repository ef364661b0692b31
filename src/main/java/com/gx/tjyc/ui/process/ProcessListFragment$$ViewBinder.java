/*
 * Assigns ProcessListFragment's list and swipe-refresh fields by looking up their resource ids in
 * the given source, throwing with the quoted field name if a view is absent. unbind nulls both
 * fields so the fragment drops its view references.
 */
package com.gx.tjyc.ui.process;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class ProcessListFragment$$ViewBinder<T extends ProcessListFragment> implements ButterKnife.ViewBinder<T>
{
  
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source)
  {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
  }
  
  @Override
  public void unbind(T target)
  {
    target.mList = null;
    target.mRefreshLayout = null;
  }
}
