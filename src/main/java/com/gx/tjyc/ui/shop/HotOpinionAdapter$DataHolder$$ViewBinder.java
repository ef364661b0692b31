/*
 * Wires each view of one hot-opinion list row to the matching field of a
 * HotOpinionAdapter.DataHolder, and clears those fields again. bind looks up eighteen views by
 * resource id in the given source and assigns them. unbind sets the same eighteen fields to null.
 * The fields set here must stay in step with the @Bind fields of DataHolder and with the ids
 * present in the row layout.
 */
package com.gx.tjyc.ui.shop;

import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class HotOpinionAdapter$DataHolder$$ViewBinder<T extends HotOpinionAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first finds the view by id with findRequiredView, which fails with the
   * quoted field description if the id is absent. castView then converts the view to the field's
   * declared type. The description string only appears in error messages.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = finder.castView(view, R.id.tv_content, "field 'mTvContent'");
    view = finder.findRequiredView(source, R.id.gridView, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.gridView, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.ll_imageLayout, "field 'mLlImageLayout'");
    target.mLlImageLayout = finder.castView(view, R.id.ll_imageLayout, "field 'mLlImageLayout'");
    view = finder.findRequiredView(source, R.id.iv_link_cover, "field 'mIvLinkCover'");
    target.mIvLinkCover = finder.castView(view, R.id.iv_link_cover, "field 'mIvLinkCover'");
    view = finder.findRequiredView(source, R.id.tv_link_title, "field 'mTvLinkTitle'");
    target.mTvLinkTitle = finder.castView(view, R.id.tv_link_title, "field 'mTvLinkTitle'");
    view = finder.findRequiredView(source, R.id.ll_link, "field 'mLlLink'");
    target.mLlLink = finder.castView(view, R.id.ll_link, "field 'mLlLink'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.tv_zan, "field 'mTvZan'");
    target.mTvZan = finder.castView(view, R.id.tv_zan, "field 'mTvZan'");
    view = finder.findRequiredView(source, R.id.iv_range, "field 'mIvRange'");
    target.mIvRange = finder.castView(view, R.id.iv_range, "field 'mIvRange'");
    view = finder.findRequiredView(source, R.id.tv_already_delete, "field 'mTvAlreadyDelete'");
    target.mTvAlreadyDelete = finder.castView(view, R.id.tv_already_delete, "field 'mTvAlreadyDelete'");
    // The five container fields from here down are declared as plain View, so the found view is
    // stored without a cast.
    view = finder.findRequiredView(source, R.id.cv_content, "field 'mCvContent'");
    target.mCvContent = view;
    view = finder.findRequiredView(source, R.id.ll_content, "field 'mLlContent'");
    target.mLlContent = view;
    view = finder.findRequiredView(source, R.id.ll_head, "field 'mLlHead'");
    target.mLlHead = view;
    view = finder.findRequiredView(source, R.id.rl_data, "field 'mRlData'");
    target.mRlData = view;
    view = finder.findRequiredView(source, R.id.rl_week, "field 'mRlWeek'");
    target.mRlWeek = view;
    // These three header text views only show content on the row at position 0. Every row layout
    // must still contain them, because each lookup is required.
    view = finder.findRequiredView(source, R.id.tv_today_visit, "field 'mTvTodayVisit'");
    target.mTvTodayVisit = finder.castView(view, R.id.tv_today_visit, "field 'mTvTodayVisit'");
    view = finder.findRequiredView(source, R.id.tv_total_visit, "field 'mTvTotalVisit'");
    target.mTvTotalVisit = finder.castView(view, R.id.tv_total_visit, "field 'mTvTotalVisit'");
    view = finder.findRequiredView(source, R.id.tv_week_range, "field 'mTvWeekRange'");
    target.mTvWeekRange = finder.castView(view, R.id.tv_week_range, "field 'mTvWeekRange'");
  }

  /**
   * Nulls every field set by bind so the holder no longer refers to the row's views. The list of
   * fields must match bind.
   */
  @Override public void unbind(T target) {
    target.mTvContent = null;
    target.mGridView = null;
    target.mLlImageLayout = null;
    target.mIvLinkCover = null;
    target.mTvLinkTitle = null;
    target.mLlLink = null;
    target.mTvTime = null;
    target.mTvZan = null;
    target.mIvRange = null;
    target.mTvAlreadyDelete = null;
    target.mCvContent = null;
    target.mLlContent = null;
    target.mLlHead = null;
    target.mRlData = null;
    target.mRlWeek = null;
    target.mTvTodayVisit = null;
    target.mTvTotalVisit = null;
    target.mTvWeekRange = null;
  }
}
