/*
 * Binds the travel fragment's views and click handlers. bind looks up six required views by
 * resource ID and casts them into the target's fields. It then attaches a debouncing click
 * listener to five more views, and every one of those listeners forwards to the target's single
 * onClick. unbind clears only the six view fields. bind must run before the target reads those
 * fields, and a missing view makes findRequiredView fail, with the given description naming the
 * field or method.
 */
package com.gx.tjyc.ui.process.travel;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class BusinessTravelFirstFragment$$ViewBinder<T extends BusinessTravelFirstFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument only labels the field in the error raised when the ID is absent from
    // source; it has no effect on a successful lookup.
    view = finder.findRequiredView(source, R.id.tv_travel_belong, "field 'mTvTravelBelong'");
    target.mTvTravelBelong = finder.castView(view, R.id.tv_travel_belong, "field 'mTvTravelBelong'");
    view = finder.findRequiredView(source, R.id.tv_travel_type, "field 'mTvTravelType'");
    target.mTvTravelType = finder.castView(view, R.id.tv_travel_type, "field 'mTvTravelType'");
    view = finder.findRequiredView(source, R.id.et_travel_goal, "field 'mEtTravelGoal'");
    target.mEtTravelGoal = finder.castView(view, R.id.et_travel_goal, "field 'mEtTravelGoal'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.tv_area, "field 'mTvArea'");
    target.mTvArea = finder.castView(view, R.id.tv_area, "field 'mTvArea'");
    view = finder.findRequiredView(source, R.id.et_goal_address, "field 'mEtGoalAddress'");
    target.mEtGoalAddress = finder.castView(view, R.id.et_goal_address, "field 'mEtGoalAddress'");
    view = finder.findRequiredView(source, R.id.rl_travel_belong, "method 'onClick'");
    // DebouncingOnClickListener drops clicks that arrive right after one it has already passed on,
    // so a quick double tap opens one picker or one next page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The same forwarding listener is repeated for each clickable row; onClick tells them apart by
    // view ID.
    view = finder.findRequiredView(source, R.id.rl_travel_type, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_travel_time, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_travel_area, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_next, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * The listeners set in bind are not removed here, so the clickable views keep referring to
   * target for as long as the views live.
   */
  @Override
  public void unbind(T target) {
    target.mTvTravelBelong = null;
    target.mTvTravelType = null;
    target.mEtTravelGoal = null;
    target.mTvTime = null;
    target.mTvArea = null;
    target.mEtGoalAddress = null;
  }
}
