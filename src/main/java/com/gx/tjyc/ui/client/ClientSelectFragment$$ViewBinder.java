/*
 * Connects the select screen's layout to ClientSelectFragment. bind looks up each required view by
 * id, casts it into the matching fragment field, and routes taps on the search input to the
 * fragment's onClick. unbind clears every field so the fragment holds no views after teardown.
 */
package com.gx.tjyc.ui.client;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class ClientSelectFragment$$ViewBinder<T extends ClientSelectFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails, with the given description, when the id is absent from
   * source, so all nine views must exist in the layout. The description strings only label those
   * failures.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_input, "field 'mSearchInput' and method 'onClick'");
    target.mSearchInput = finder.castView(view, R.id.search_input, "field 'mSearchInput'");
    // The debouncing listener ignores repeat taps until it re-enables itself, so a quick double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mLlSelectedContainer = finder.castView(finder.findRequiredView(source, R.id.ll_selected_container, "field 'mLlSelectedContainer'"), R.id.ll_selected_container, "field 'mLlSelectedContainer'");
    target.mHsvScrollView = finder.castView(finder.findRequiredView(source, R.id.hsv_scrollView, "field 'mHsvScrollView'"), R.id.hsv_scrollView, "field 'mHsvScrollView'");
    target.mRvList = finder.castView(finder.findRequiredView(source, R.id.rv_list, "field 'mRvList'"), R.id.rv_list, "field 'mRvList'");
    target.mLlContent = finder.castView(finder.findRequiredView(source, R.id.ll_content, "field 'mLlContent'"), R.id.ll_content, "field 'mLlContent'");
    target.mSrlRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.srl_refresh_layout, "field 'mSrlRefreshLayout'"), R.id.srl_refresh_layout, "field 'mSrlRefreshLayout'");
    target.mQsbQuickTips = finder.castView(finder.findRequiredView(source, R.id.qsb_quick_tips, "field 'mQsbQuickTips'"), R.id.qsb_quick_tips, "field 'mQsbQuickTips'");
    target.mQsbQuickView = finder.castView(finder.findRequiredView(source, R.id.qsb_quick_view, "field 'mQsbQuickView'"), R.id.qsb_quick_view, "field 'mQsbQuickView'");
    target.mIvSearchIcon = finder.castView(finder.findRequiredView(source, R.id.iv_search_icon, "field 'mIvSearchIcon'"), R.id.iv_search_icon, "field 'mIvSearchIcon'");
  }

  @Override public void unbind(T target) {
    // Sets each field bound above back to null; bind must run again before the fragment touches
    // these views.
    target.mSearchInput = null;
    target.mLlSelectedContainer = null;
    target.mHsvScrollView = null;
    target.mRvList = null;
    target.mLlContent = null;
    target.mSrlRefreshLayout = null;
    target.mQsbQuickTips = null;
    target.mQsbQuickView = null;
    target.mIvSearchIcon = null;
  }
}
