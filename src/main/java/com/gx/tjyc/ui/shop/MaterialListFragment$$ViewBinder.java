/*
 * Wires a MaterialListFragment to its inflated layout. bind looks up five views by id, casts each
 * to its field's type and routes the delete icon's clicks to target.onClick; unbind nulls the
 * fields afterwards. findRequiredView fails with the quoted description when a view is missing.
 */
package com.gx.tjyc.ui.shop;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

// Generated code from Butter Knife. Do not modify!
public class MaterialListFragment$$ViewBinder<T extends com.gx.tjyc.ui.shop.MaterialListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search_input, "field 'mEtSearchInput'");
    target.mEtSearchInput = finder.castView(view, R.id.et_search_input, "field 'mEtSearchInput'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'mIvDelete' and method 'onClick'");
    target.mIvDelete = finder.castView(view, R.id.iv_delete, "field 'mIvDelete'");
    // The click passes through Butter Knife's DebouncingOnClickListener, which drops further
    // clicks until the main thread has handled the current one, and then calls the fragment's
    // onClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_empty, "field 'mEmpty'");
    // mEmpty is a plain View, so no cast is needed.
    target.mEmpty = view;
    view = finder.findRequiredView(source, R.id.rv_list, "field 'mRvList'");
    target.mRvList = finder.castView(view, R.id.rv_list, "field 'mRvList'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.mEtSearchInput = null;
    target.mIvDelete = null;
    target.mEmpty = null;
    target.mRvList = null;
    target.mRefreshLayout = null;
  }
}
