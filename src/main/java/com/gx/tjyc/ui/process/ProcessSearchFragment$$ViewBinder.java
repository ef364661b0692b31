/*
 * Wires ProcessSearchFragment's seven @Bind fields to the views with the matching ids and routes
 * clicks on iv_delete and tv_quit to the fragment's onClick. Both listeners are ButterKnife
 * DebouncingOnClickListener instances, which drop a second click that arrives before the first has
 * been handled. unbind clears only the fields; the click listeners stay set on their views.
 */
package com.gx.tjyc.ui.process;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;
import com.gx.tjyc.base.view.FlowLayout;

public class ProcessSearchFragment$$ViewBinder<T extends ProcessSearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search_input, "field 'mEtSearchInput'");
    target.mEtSearchInput = finder.castView(view, R.id.et_search_input, "field 'mEtSearchInput'");
    // iv_delete is both stored in a field and given a listener, so the description names both uses
    // for the error raised when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'mIvDelete' and method 'onClick'");
    target.mIvDelete = finder.castView(view, R.id.iv_delete, "field 'mIvDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.quick_search, "field 'mQuickSearch'");
    target.mQuickSearch = finder.castView(view, R.id.quick_search, "field 'mQuickSearch'");
    view = finder.findRequiredView(source, R.id.label_container, "field 'mLabelContainer'");
    target.mLabelContainer = finder.castView(view, R.id.label_container, "field 'mLabelContainer'");
    view = finder.findRequiredView(source, R.id.rv_result, "field 'mRvResult'");
    target.mRvResult = finder.castView(view, R.id.rv_result, "field 'mRvResult'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'mLlContent'");
    target.mLlContent = finder.castView(view, R.id.ll_content, "field 'mLlContent'");
    view = finder.findRequiredView(source, R.id.srl_refresh_layout, "field 'mSrlRefreshLayout'");
    target.mSrlRefreshLayout = finder.castView(view, R.id.srl_refresh_layout, "field 'mSrlRefreshLayout'");
    // tv_quit gets a listener but no field, so only its click is bound and unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.tv_quit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mEtSearchInput = null;
    target.mIvDelete = null;
    target.mQuickSearch = null;
    target.mLabelContainer = null;
    target.mRvResult = null;
    target.mLlContent = null;
    target.mSrlRefreshLayout = null;
  }
}
