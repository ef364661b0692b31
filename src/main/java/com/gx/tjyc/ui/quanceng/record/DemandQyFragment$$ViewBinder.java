/*
 * ButterKnife view binder for DemandQyFragment. bind looks up seven required views in the source
 * and stores them in the fragment's fields. It hooks five clickable containers so that each one
 * forwards to the fragment's single onClick. unbind later clears the fields. It must run after the
 * layout is inflated, because every lookup is required.
 */
package com.gx.tjyc.ui.quanceng.record;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class DemandQyFragment$$ViewBinder<T extends DemandQyFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is absent from the inflated layout, and the quoted
   * description names the field or method in that error. castView then converts the view to the
   * field's declared type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_begin_time, "field 'mTvBeginTime'");
    target.mTvBeginTime = finder.castView(view, R.id.tv_begin_time, "field 'mTvBeginTime'");
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'mTvEndTime'");
    target.mTvEndTime = finder.castView(view, R.id.tv_end_time, "field 'mTvEndTime'");
    view = finder.findRequiredView(source, R.id.tv_level1, "field 'mTvLevel1'");
    target.mTvLevel1 = finder.castView(view, R.id.tv_level1, "field 'mTvLevel1'");
    view = finder.findRequiredView(source, R.id.tv_level2, "field 'mTvLevel2'");
    target.mTvLevel2 = finder.castView(view, R.id.tv_level2, "field 'mTvLevel2'");
    view = finder.findRequiredView(source, R.id.detailTv, "field 'mDetailTv'");
    target.mDetailTv = finder.castView(view, R.id.detailTv, "field 'mDetailTv'");
    view = finder.findRequiredView(source, R.id.addLabel, "field 'mAddLabel'");
    target.mAddLabel = finder.castView(view, R.id.addLabel, "field 'mAddLabel'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    // All five listeners route to the same target.onClick, which switches on the view id.
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a double tap cannot open two pickers or dialogs.
    view = finder.findRequiredView(source, R.id.rl_begin_time, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_end_time, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_level1, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_level2, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_addPic, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the seven view fields are nulled. The click listeners stay on the views, which are
   * released together with the view hierarchy.
   */
  @Override public void unbind(T target) {
    target.mTvBeginTime = null;
    target.mTvEndTime = null;
    target.mTvLevel1 = null;
    target.mTvLevel2 = null;
    target.mDetailTv = null;
    target.mAddLabel = null;
    target.mRecyclerView = null;
  }
}
