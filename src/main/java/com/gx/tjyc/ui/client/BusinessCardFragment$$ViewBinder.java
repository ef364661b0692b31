/*
 * Binds the four views of the business-card screen onto the target fragment's fields, and sends
 * clicks on the change label and the upload area to the fragment's single onClick.
 * findRequiredView throws if the layout lacks an id. unbind clears the same four fields so the
 * fragment keeps no view references once its view is gone.
 */
package com.gx.tjyc.ui.client;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class BusinessCardFragment$$ViewBinder<T extends BusinessCardFragment>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_business_card, "field 'mIvBusinessCard'");
    target.mIvBusinessCard = finder.castView(view, R.id.iv_business_card, "field 'mIvBusinessCard'");
    // One lookup serves both the field and the click handler, so the description names both in
    // case the view is missing.
    view = finder.findRequiredView(source, R.id.tv_change, "field 'mTvChange' and method 'onClick'");
    target.mTvChange = finder.castView(view, R.id.tv_change, "field 'mTvChange'");
    // The debouncing listener holds back further clicks until the current one has been handled, so
    // a fast double tap opens the picker dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_upload, "field 'mLlUpload' and method 'onClick'");
    target.mLlUpload = finder.castView(view, R.id.ll_upload, "field 'mLlUpload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_note, "field 'mTvNote'");
    target.mTvNote = finder.castView(view, R.id.tv_note, "field 'mTvNote'");
  }

  @Override public void unbind(T target) {
    target.mIvBusinessCard = null;
    target.mTvChange = null;
    target.mLlUpload = null;
    target.mTvNote = null;
  }
}
