/*
 * Binds the label editor's name field, clear icon, customer grid and delete button into the
 * fragment. Clicks on the clear icon and on the delete button both go to the fragment's single
 * onClick, which switches on the view id. Unbind clears the four fields.
 */
package com.gx.tjyc.ui.client;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class LabelEditFragment$$ViewBinder<T extends LabelEditFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_edit, "field 'mEtEdit'");
    target.mEtEdit = finder.castView(view, R.id.et_edit, "field 'mEtEdit'");
    view = finder.findRequiredView(source, R.id.iv_edit_delete, "field 'mIvEditDelete' and method 'onClick'");
    target.mIvEditDelete = finder.castView(view, R.id.iv_edit_delete, "field 'mIvEditDelete'");
    // DebouncingOnClickListener drops clicks that arrive before the main thread has run again
    // after an accepted click, so a fast double tap is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_list, "field 'mRvList'");
    target.mRvList = finder.castView(view, R.id.rv_list, "field 'mRvList'");
    view = finder.findRequiredView(source, R.id.tv_delete_btn, "field 'mTvDeleteBtn' and method 'onClick'");
    target.mTvDeleteBtn = finder.castView(view, R.id.tv_delete_btn, "field 'mTvDeleteBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay attached to the views.
    target.mEtEdit = null;
    target.mIvEditDelete = null;
    target.mRvList = null;
    target.mTvDeleteBtn = null;
  }
}
