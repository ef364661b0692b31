/*
 * Connects ShopFragment to its layout. bind looks up each view by id in source, stores six of them
 * in the fragment's fields, and sends clicks on five views to ShopFragment.onClick. unbind clears
 * the six stored fields.
 */
package com.gx.tjyc.ui.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class ShopFragment$$ViewBinder<T extends ShopFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description when the id is missing from the layout, so a
    // renamed id breaks binding at runtime.
    view = finder.findRequiredView(source, R.id.layout_material, "field 'mLayoutMaterial' and method 'onClick'");
    target.mLayoutMaterial = view;
    // DebouncingOnClickListener drops a click that follows another one too quickly, so a double
    // tap does not open the target twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_consult, "field 'mLayoutConsult' and method 'onClick'");
    target.mLayoutConsult = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_data, "field 'mLayoutData' and method 'onClick'");
    target.mLayoutData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v
      ) {
        target.onClick(v);
      }
    });
    // castView casts the found view to the field's type, and fails with the description if the
    // layout holds a view of a different type.
    target.mIvAvatar = finder.castView(finder.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar'"), R.id.iv_avatar, "field 'mIvAvatar'");
    target.mTvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'"), R.id.tv_name, "field 'mTvName'");
    target.mTvUpdate = finder.castView(finder.findRequiredView(source, R.id.tv_update, "field 'mTvUpdate'"), R.id.tv_update, "field 'mTvUpdate'");
    // layout_say and iv_edit get click handlers but no fields, so unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.layout_say, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_edit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v
      ) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the fields are set to null; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mLayoutMaterial = null;
    target.mLayoutConsult = null;
    target.mLayoutData = null;
    target.mIvAvatar = null;
    target.mTvName = null;
    target.mTvUpdate = null;
  }
}
