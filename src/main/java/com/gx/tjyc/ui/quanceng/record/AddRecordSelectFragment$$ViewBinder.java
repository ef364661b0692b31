/*
 * Connects the fragment's three view fields to its inflated layout through ButterKnife. bind finds
 * each required view by id in the source, casts it to the field's type and assigns it to the
 * target. unbind nulls the same three fields so the target keeps no reference to the old views.
 */
package com.gx.tjyc.ui.quanceng.record;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class AddRecordSelectFragment$$ViewBinder<T extends AddRecordSelectFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rb_demand, "field 'mRbDemand'");
    target.mRbDemand = (RadioButton) finder.castView(view, R.id.rb_demand, "field 'mRbDemand'");
    view = finder.findRequiredView(source, R.id.rb_record, "field 'mRbRecord'");
    target.mRbRecord = (RadioButton) finder.castView(view, R.id.rb_record, "field 'mRbRecord'");
    view = finder.findRequiredView(source, R.id.rg_type, "field 'mRgType'");
    target.mRgType = (RadioGroup) finder.castView(view, R.id.rg_type, "field 'mRgType'");
  }

  @Override public void unbind(T target) {
    target.mRbDemand = null;
    target.mRbRecord = null;
    target.mRgType = null;
  }
}
