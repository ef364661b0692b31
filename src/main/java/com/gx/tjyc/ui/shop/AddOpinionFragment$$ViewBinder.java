/*
 * Connects the layout's views to the fields of an AddOpinionFragment and sends its clickable views
 * to one handler. bind finds each view by resource id in the given source, casts it to the field's
 * declared type and stores it. Five of these views (add-photo box, publish, link card, permission
 * row and save) also get a click listener that forwards to target.onViewClicked, which tells them
 * apart by view id. unbind is meant to follow bind and only clears the field references.
 */
package com.gx.tjyc.ui.shop;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class AddOpinionFragment$$ViewBinder<T extends AddOpinionFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is not in source, so a layout that lacks any of these
   * fourteen ids fails here, at bind time, and not later with a null field. The quoted text only
   * appears in that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_add, "field 'mIvAdd'");
    target.mIvAdd = finder.castView(view, R.id.iv_add, "field 'mIvAdd'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'mTvCount'");
    target.mTvCount = finder.castView(view, R.id.tv_count, "field 'mTvCount'");
    view = finder.findRequiredView(source, R.id.rv_photo, "field 'mRvPhoto'");
    target.mRvPhoto = finder.castView(view, R.id.rv_photo, "field 'mRvPhoto'");
    view = finder.findRequiredView(source, R.id.rl_add, "field 'mRlAdd' and method 'onViewClicked'");
    target.mRlAdd = finder.castView(view, R.id.rl_add, "field 'mRlAdd'");
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a quick double tap on publish or save calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_publish, "field 'mTvPublish' and method 'onViewClicked'");
    target.mTvPublish = finder.castView(view, R.id.tv_publish, "field 'mTvPublish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_content, "field 'mEtContent'");
    target.mEtContent = finder.castView(view, R.id.et_content, "field 'mEtContent'");
    view = finder.findRequiredView(source, R.id.dashLine, "field 'mDashLine'");
    // No cast is needed here because the field is declared as a plain View.
    target.mDashLine = view;
    view = finder.findRequiredView(source, R.id.ll_add_pic, "field 'mLlAddPic'");
    target.mLlAddPic = finder.castView(view, R.id.ll_add_pic, "field 'mLlAddPic'");
    view = finder.findRequiredView(source, R.id.ll_link, "field 'mLlLink' and method 'onViewClicked'");
    target.mLlLink = finder.castView(view, R.id.ll_link, "field 'mLlLink'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_link_cover, "field 'mIvLinkCover'");
    target.mIvLinkCover = finder.castView(view, R.id.iv_link_cover, "field 'mIvLinkCover'");
    view = finder.findRequiredView(source, R.id.tv_link_title, "field 'mTvLinkTitle'");
    target.mTvLinkTitle = finder.castView(view, R.id.tv_link_title, "field 'mTvLinkTitle'");
    view = finder.findRequiredView(source, R.id.tv_auth, "field 'mTvAuth'");
    target.mTvAuth = finder.castView(view, R.id.tv_auth, "field 'mTvAuth'");
    view = finder.findRequiredView(source, R.id.rl_auth, "field 'mRlAuth' and method 'onViewClicked'");
    target.mRlAuth = finder.castView(view, R.id.rl_auth, "field 'mRlAuth'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'onViewClicked'");
    target.mTvSave = finder.castView(view, R.id.tv_save, "field 'mTvSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the field references are cleared. The click listeners set in bind stay on the views and
   * still reference target.
   */
  @Override public void unbind(T target) {
    target.mIvAdd = null;
    target.mTvCount = null;
    target.mRvPhoto = null;
    target.mRlAdd = null;
    target.mTvPublish = null;
    target.mEtContent = null;
    target.mDashLine = null;
    target.mLlAddPic = null;
    target.mLlLink = null;
    target.mIvLinkCover = null;
    target.mTvLinkTitle = null;
    target.mTvAuth = null;
    target.mRlAuth = null;
    target.mTvSave = null;
  }
}
