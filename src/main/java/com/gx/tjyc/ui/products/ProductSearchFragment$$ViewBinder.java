/*
 * Binds ProductSearchFragment's annotated views for ButterKnife. bind looks up each id in source,
 * casts the view into the matching package-visible field of target, and routes clicks on
 * iv_delete, tv_clear and tv_quit to the single onClick method. unbind nulls the fields again.
 * bind must run once the fragment's view exists, and the fields are usable only between bind and
 * unbind.
 */
package com.gx.tjyc.ui.products;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class ProductSearchFragment$$ViewBinder<T extends ProductSearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the described field or method when an id is
    // absent, so every id here must be present in the bound view tree.
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'mIvDelete' and method 'onClick'");
    target.mIvDelete = finder.castView(view, R.id.iv_delete, "field 'mIvDelete'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap calls onClick once;
    // onClick tells the three views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_search_input, "field 'mEtSearchInput'");
    target.mEtSearchInput = finder.castView(view, R.id.et_search_input, "field 'mEtSearchInput'");
    view = finder.findRequiredView(source, R.id.rcv_common, "field 'mRcvCommon'");
    target.mRcvCommon = finder.castView(view, R.id.rcv_common, "field 'mRcvCommon'");
    view = finder.findRequiredView(source, R.id.tv_clear, "field 'mTvClear' and method 'onClick'");
    target.mTvClear = finder.castView(view, R.id.tv_clear, "field 'mTvClear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rcv_history, "field 'mRcvHistory'");
    target.mRcvHistory = finder.castView(view, R.id.rcv_history, "field 'mRcvHistory'");
    view = finder.findRequiredView(source, R.id.rcv_quick_search, "field 'mRcvQuickSearch'");
    target.mRcvQuickSearch = finder.castView(view, R.id.rcv_quick_search, "field 'mRcvQuickSearch'");
    view = finder.findRequiredView(source, R.id.tv_common, "field 'mTvCommon'");
    target.mTvCommon = finder.castView(view, R.id.tv_common, "field 'mTvCommon'");
    view = finder.findRequiredView(source, R.id.rl_history, "field 'mRlHistory'");
    target.mRlHistory = finder.castView(view, R.id.rl_history, "field 'mRlHistory'");
    // tv_quit is bound for its click only; it has no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_quit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mIvDelete = null;
    target.mEtSearchInput = null;
    target.mRcvCommon = null;
    target.mTvClear = null;
    target.mRcvHistory = null;
    target.mRcvQuickSearch = null;
    target.mTvCommon = null;
    target.mRlHistory = null;
  }
}
