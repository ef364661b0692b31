/*
 * Binds the fragment's list view by its resource id and clears the reference again on unbind, so
 * the fragment never holds a view after teardown.
 */
package com.gx.tjyc.ui.quanceng.record;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class EditThemeFragment$$ViewBinder<T extends EditThemeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time, rather than leaving the field null, when the layout has
    // no view with this id.
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
  }

  @Override
  public void unbind(T target) {
    target.mListView = null;
  }
}
