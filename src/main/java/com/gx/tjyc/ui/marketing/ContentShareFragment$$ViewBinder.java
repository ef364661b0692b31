/*
 * Connects views in ContentShareFragment's layout to its fields and sends their clicks to its
 * onViewClicked method. bind looks up each view by id, then stores the two radio buttons and the
 * pager in the target's fields. It also gives the two buttons and the back icon click listeners
 * that all call onViewClicked. unbind later clears the three stored fields.
 */
package com.gx.tjyc.ui.marketing;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class ContentShareFragment$$ViewBinder<T extends ContentShareFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rbNews, "field 'mRbNews' and method 'onViewClicked'");
    target.mRbNews = finder.castView(view, R.id.rbNews, "field 'mRbNews'");
    // The debouncing listener ignores a click that follows another too quickly, so one tap changes
    // the page only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rbVideo, "field 'mRbVideo' and method 'onViewClicked'");
    target.mRbVideo = finder.castView(view, R.id.rbVideo, "field 'mRbVideo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    // The back icon only gets a click listener and is not stored in a field, so unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled here; the click listeners stay attached to the views.
    target.mRbNews = null;
    target.mRbVideo = null;
    target.mViewPager = null;
  }
}
