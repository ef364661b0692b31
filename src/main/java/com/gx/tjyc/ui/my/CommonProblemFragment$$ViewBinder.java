/*
 * Looks up CommonProblemFragment's search box, delete icon, search bar, problem list and refresh
 * layout in the inflated view and assigns them to the fragment's fields. It also routes
 * delete-icon taps to the fragment's onClick, and unbind nulls every field.
 */
package com.gx.tjyc.ui.my;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class CommonProblemFragment$$ViewBinder<T extends CommonProblemFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search_input, "field 'mEtSearchInput'");
    target.mEtSearchInput = finder.castView(view, R.id.et_search_input, "field 'mEtSearchInput'");
    // findRequiredView fails if the id is missing from the layout, and castView fails if the view
    // has another type; the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'mIvDelete' and method 'onClick'");
    target.mIvDelete = finder.castView(view, R.id.iv_delete, "field 'mIvDelete'");
    // ButterKnife's debouncing listener drops a tap that arrives while an earlier one is still
    // pending, then forwards the tap to the fragment's onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_search, "field 'mRlSearch'");
    target.mRlSearch = finder.castView(view, R.id.rl_search, "field 'mRlSearch'");
    view = finder.findRequiredView(source, R.id.rv_common_problem, "field 'mRvCommonProblem'");
    target.mRvCommonProblem = finder.castView(view, R.id.rv_common_problem, "field 'mRvCommonProblem'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.mEtSearchInput = null;
    target.mIvDelete = null;
    target.mRlSearch = null;
    target.mRvCommonProblem = null;
    target.mRefreshLayout = null;
  }
}
