/*
 * Attaches the fragment's layout views to its fields and wires the search box click. bind looks up
 * each view by id in source, casts it to the field's type and stores it on the target, and unbind
 * clears the same seven fields. bind must run after the layout is inflated, and unbind once those
 * views are no longer used.
 */
package com.gx.tjyc.ui.client;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bigkoo.quicksidebar.QuickSideBarTipsView;
import com.bigkoo.quicksidebar.QuickSideBarView;
import com.gx.tjyc.R;

public class ClientFragment$$ViewBinder<T extends ClientFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the field when the id is absent from source, so
    // a layout missing any of these views stops binding at once instead of leaving a null field
    // behind.
    view = finder.findRequiredView(source, R.id.search_input, "field 'mSearchInput'");
    target.mSearchInput = finder.<TextView>castView(view, R.id.search_input, "field 'mSearchInput'");
    view = finder.findRequiredView(source, R.id.rl_search, "field 'mRlSearch' and method 'onClick'");
    target.mRlSearch = finder.<FrameLayout>castView(view, R.id.rl_search, "field 'mRlSearch'");
    // The debouncing listener drops taps that arrive in quick succession, so a double tap opens
    // the search screen only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.rv_list, "field 'mRvList'");
    target.mRvList = finder.<RecyclerView>castView(view, R.id.rv_list, "field 'mRvList'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'mLlContent'");
    target.mLlContent = finder.<LinearLayout>castView(view, R.id.ll_content, "field 'mLlContent'");
    view = finder.findRequiredView(source, R.id.srl_refresh_layout, "field 'mSrlRefreshLayout'");
    target.mSrlRefreshLayout = finder.<SwipeRefreshLayout>castView(view, R.id.srl_refresh_layout, "field 'mSrlRefreshLayout'");
    view = finder.findRequiredView(source, R.id.qsb_quick_tips, "field 'mQsbQuickTips'");
    target.mQsbQuickTips = finder.<QuickSideBarTipsView>castView(view, R.id.qsb_quick_tips, "field 'mQsbQuickTips'");
    view = finder.findRequiredView(source, R.id.qsb_quick_view, "field 'mQsbQuickView'");
    target.mQsbQuickView = finder.<QuickSideBarView>castView(view, R.id.qsb_quick_view, "field 'mQsbQuickView'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the references lets the destroyed views be collected while the fragment itself
    // lives on.
    target.mSearchInput = null;
    target.mRlSearch = null;
    target.mRvList = null;
    target.mLlContent = null;
    target.mSrlRefreshLayout = null;
    target.mQsbQuickTips = null;
    target.mQsbQuickView = null;
  }
}
