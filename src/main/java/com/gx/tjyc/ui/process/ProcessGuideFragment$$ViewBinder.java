/*
 * Copies the fragment's rv_list view into mRvList when ButterKnife binds the fragment, failing if
 * the layout has no such id, and clears the field on unbind.
 */
package com.gx.tjyc.ui.process;

import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class ProcessGuideFragment$$ViewBinder<T extends ProcessGuideFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_list, "field 'mRvList'");
    target.mRvList = finder.castView(view, R.id.rv_list, "field 'mRvList'");
  }

  @Override public void unbind(T target) {
    target.mRvList = null;
  }
}
