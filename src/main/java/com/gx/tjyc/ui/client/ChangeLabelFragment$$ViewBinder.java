/*
 * Wires the label screen's four views into ChangeLabelFragment. bind looks each view up by
 * resource id in the source and casts it to the type of the matching field, and unbind clears
 * those fields again. The fields must stay non-private and in this package for these direct
 * assignments to compile.
 */
package com.gx.tjyc.ui.client;

import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.gx.tjyc.R;
import com.gx.tjyc.base.view.FlowLayout;

public class ChangeLabelFragment$$ViewBinder<T extends ChangeLabelFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field name when an id is absent from the layout, so all
   * four views must exist in it.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.label_edit, "field 'mLabelEdit'");
    target.mLabelEdit = finder.castView(view, R.id.label_edit, "field 'mLabelEdit'");
    view = finder.findRequiredView(source, R.id.ll_selected_container, "field 'mLlSelectedContainer'");
    target.mLlSelectedContainer = finder.castView(view, R.id.ll_selected_container, "field 'mLlSelectedContainer'");
    view = finder.findRequiredView(source, R.id.sv_scrollView, "field 'mSvScrollView'");
    target.mSvScrollView = finder.castView(view, R.id.sv_scrollView, "field 'mSvScrollView'");
    view = finder.findRequiredView(source, R.id.fl_labels, "field 'mFlLabels'");
    target.mFlLabels = finder.castView(view, R.id.fl_labels, "field 'mFlLabels'");
  }

  @Override public void unbind(T target) {
    target.mLabelEdit = null;
    target.mLlSelectedContainer = null;
    target.mSvScrollView = null;
    target.mFlLabels = null;
  }
}
