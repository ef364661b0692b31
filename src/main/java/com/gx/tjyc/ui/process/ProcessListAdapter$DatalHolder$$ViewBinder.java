/*
 * Fills the six view fields of ProcessListAdapter.DatalHolder from an inflated row and clears them
 * again. bind looks up each view by its resource id through the Finder, which throws when a
 * required view is absent and reports the quoted field name, then casts the view to the field's
 * type. unbind sets the same six fields to null so the holder stops referencing the views.
 */
package com.gx.tjyc.ui.process;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class ProcessListAdapter$DatalHolder$$ViewBinder<T extends ProcessListAdapter.DatalHolder> implements ButterKnife.ViewBinder<T>
{
  
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source)
  {
    // One scratch variable is reused for every lookup, and each lookup is followed by its cast
    // before the next one starts.
    View view;
    view = finder.findRequiredView(source, R.id.tv_department, "field 'mTvDepartment'");
    target.mTvDepartment = finder.castView(view, R.id.tv_department, "field 'mTvDepartment'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'mTvState'");
    target.mTvState = finder.castView(view, R.id.tv_state, "field 'mTvState'");
    view = finder.findRequiredView(source, R.id.iv_state, "field 'mIvState'");
    target.mIvState = finder.castView(view, R.id.iv_state, "field 'mIvState'");
  }
  
  @Override
  public void unbind(T target)
  {
    target.mTvDepartment = null;
    target.mTvTitle = null;
    target.mTvName = null;
    target.mTvTime = null;
    target.mTvState = null;
    target.mIvState = null;
  }
}
