/*
 * Binds the five views that ProcessTracingFragment marks with @Bind: bind looks up each resource
 * id in source and stores the cast view in the matching field of target, and unbind clears exactly
 * those fields.
 */
package com.gx.tjyc.ui.process;

import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class ProcessTracingFragment$$ViewBinder<T extends ProcessTracingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from source,
    // so a layout lacking any of these ids stops binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.tv_process_title, "field 'mProcessTitle'");
    target.mProcessTitle = finder.castView(view, R.id.tv_process_title, "field 'mProcessTitle'");
    view = finder.findRequiredView(source, R.id.rl_process_time, "field 'mRlProcessTime'");
    target.mRlProcessTime = finder.castView(view, R.id.rl_process_time, "field 'mRlProcessTime'");
    view = finder.findRequiredView(source, R.id.tv_creator, "field 'mCreator'");
    target.mCreator = finder.castView(view, R.id.tv_creator, "field 'mCreator'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.tv_time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.tracing_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.tracing_list, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    // Nulling every bound field drops the fragment's references to a torn-down view tree.
    target.mProcessTitle = null;
    target.mRlProcessTime = null;
    target.mCreator = null;
    target.mTime = null;
    target.mRecyclerView = null;
  }
}
