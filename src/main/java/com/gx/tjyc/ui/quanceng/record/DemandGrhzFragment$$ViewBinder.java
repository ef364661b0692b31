/*
 * Binds DemandGrhzFragment to its layout. bind looks up seven views by id and stores them in the
 * fragment's fields. It then attaches a debouncing click listener to five further views, and each
 * one forwards to the fragment's single onClick, which tells them apart by view id. unbind clears
 * only the seven fields; the click listeners stay attached to the views.
 */
package com.gx.tjyc.ui.quanceng.record;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class DemandGrhzFragment$$ViewBinder<T extends DemandGrhzFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted text names the
    // field in that error. castView then casts the view to the field's declared type, so a layout
    // view of another type fails here rather than at first use.
    view = finder.findRequiredView(source, R.id.tv_begin_time, "field 'mTvBeginTime'");
    target.mTvBeginTime = finder.castView(view, R.id.tv_begin_time, "field 'mTvBeginTime'");
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'mTvEndTime'");
    target.mTvEndTime = finder.castView(view, R.id.tv_end_time, "field 'mTvEndTime'");
    view = finder.findRequiredView(source, R.id.tv_resource, "field 'mTvResource'");
    target.mTvResource = finder.castView(view, R.id.tv_resource, "field 'mTvResource'");
    view = finder.findRequiredView(source, R.id.tv_coop_type, "field 'mTvCoopType'");
    target.mTvCoopType = finder.castView(view, R.id.tv_coop_type, "field 'mTvCoopType'");
    view = finder.findRequiredView(source, R.id.detailTv, "field 'mDetailTv'");
    target.mDetailTv = finder.castView(view, R.id.detailTv, "field 'mDetailTv'");
    view = finder.findRequiredView(source, R.id.addLabel, "field 'mAddLabel'");
    target.mAddLabel = finder.castView(view, R.id.addLabel, "field 'mAddLabel'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.rl_begin_time, "method 'onClick'");
    // DebouncingOnClickListener ignores a click that follows another before the main thread
    // re-enables clicks, so a fast double tap opens one picker or dialog, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_end_time, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_resource, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_coop_type, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_addPic, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields releases the old view hierarchy while the fragment object lives on. Any
    // code that reads these fields after unbind gets null.
    target.mTvBeginTime = null;
    target.mTvEndTime = null;
    target.mTvResource = null;
    target.mTvCoopType = null;
    target.mDetailTv = null;
    target.mAddLabel = null;
    target.mRecyclerView = null;
  }
}
