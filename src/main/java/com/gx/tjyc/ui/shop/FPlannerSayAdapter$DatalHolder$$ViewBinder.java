/*
 * Fills all seventeen @Bind view fields of an opinion row holder from the row view passed to
 * ButterKnife.bind, and nulls the same seventeen on unbind. Data flows one way, from the layout's
 * views into the holder, and the adapter reads only these fields when it binds a row.
 */
package com.gx.tjyc.ui.shop;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gx.tjyc.R;
import com.gx.tjyc.ui.view.ExpandableTextView;

public class FPlannerSayAdapter$DatalHolder$$ViewBinder<T extends FPlannerSayAdapter.DatalHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id goes through findRequiredView, so a row layout missing any of these ids fails when the
   * holder is created, with the quoted field name in the message. castView then checks the
   * concrete type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    target.mTvDate = (TextView) finder.castView(view, R.id.tv_date, "field 'mTvDate'");
    view = finder.findRequiredView(source, R.id.iv_top, "field 'mIvTop'");
    target.mIvTop = (ImageView) finder.castView(view, R.id.iv_top, "field 'mIvTop'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    // The layout must use the custom ExpandableTextView here, since the adapter calls setContent
    // on this field.
    target.mTvContent = (ExpandableTextView) finder.castView(view, R.id.tv_content, "field 'mTvContent'");
    view = finder.findRequiredView(source, R.id.ll_imageLayout, "field 'mLlImageLayout'");
    // The image block (container and grid) and the link block (cover, title and container) are
    // bound for every row. The adapter shows one and hides the other for each opinion.
    target.mLlImageLayout = (LinearLayout) finder.castView(view, R.id.ll_imageLayout, "field 'mLlImageLayout'");
    view = finder.findRequiredView(source, R.id.gridView, "field 'mGridView'");
    target.mGridView = (GridView) finder.castView(view, R.id.gridView, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.iv_link_cover, "field 'mIvLinkCover'");
    target.mIvLinkCover = (ImageView) finder.castView(view, R.id.iv_link_cover, "field 'mIvLinkCover'");
    view = finder.findRequiredView(source, R.id.tv_link_title, "field 'mTvLinkTitle'");
    target.mTvLinkTitle = (TextView) finder.castView(view, R.id.tv_link_title, "field 'mTvLinkTitle'");
    view = finder.findRequiredView(source, R.id.ll_link, "field 'mLlLink'");
    target.mLlLink = (LinearLayout) finder.castView(view, R.id.ll_link, "field 'mLlLink'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = (TextView) finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.tv_zan, "field 'mTvZan'");
    target.mTvZan = (TextView) finder.castView(view, R.id.tv_zan, "field 'mTvZan'");
    // The access, set-top, delete, modify, offline and publish labels must all exist in the row
    // layout even when hidden, because the adapter sets their visibility and listeners on every
    // bind.
    view = finder.findRequiredView(source, R.id.tv_access_auth, "field 'mTvAccessAuth'");
    target.mTvAccessAuth = (TextView) finder.castView(view, R.id.tv_access_auth, "field 'mTvAccessAuth'");
    view = finder.findRequiredView(source, R.id.tv_set_top, "field 'mTvSetTop'");
    target.mTvSetTop = (TextView) finder.castView(view, R.id.tv_set_top, "field 'mTvSetTop'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete'");
    target.mTvDelete = (TextView) finder.castView(view, R.id.tv_delete, "field 'mTvDelete'");
    view = finder.findRequiredView(source, R.id.tv_modify, "field 'mTvModify'");
    target.mTvModify = (TextView) finder.castView(view, R.id.tv_modify, "field 'mTvModify'");
    view = finder.findRequiredView(source, R.id.tv_offline, "field 'mTvOffline'");
    target.mTvOffline = (TextView) finder.castView(view, R.id.tv_offline, "field 'mTvOffline'");
    view = finder.findRequiredView(source, R.id.tv_publish, "field 'mTvPublish'");
    target.mTvPublish = (TextView) finder.castView(view, R.id.tv_publish, "field 'mTvPublish'");
    // The offline tag is restyled for each opinion outside mode 1, so it is looked up like the
    // others.
    view = finder.findRequiredView(source, R.id.tv_offline_tag, "field 'mTvOfflineTag'");
    target.mTvOfflineTag = (TextView) finder.castView(view, R.id.tv_offline_tag, "field 'mTvOfflineTag'");
  }

  /**
   * After unbind every field reads as null, so any access to the holder's views must happen
   * between bind and unbind.
   */
  @Override public void unbind(T target) {
    target.mTvDate = null;
    target.mIvTop = null;
    target.mTvContent = null;
    target.mLlImageLayout = null;
    target.mGridView = null;
    target.mIvLinkCover = null;
    target.mTvLinkTitle = null;
    target.mLlLink = null;
    target.mTvTime = null;
    target.mTvZan = null;
    target.mTvAccessAuth = null;
    target.mTvSetTop = null;
    target.mTvDelete = null;
    target.mTvModify = null;
    target.mTvOffline = null;
    target.mTvPublish = null;
    target.mTvOfflineTag = null;
  }
}
