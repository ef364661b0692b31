/*
 * Connects the seven views of a poster grid item to a PosterAdapter.DataHolder. bind finds each id
 * inside source through the finder, which fails with the quoted field description if the view is
 * absent, then casts the view to the field's type and stores it. unbind clears the same seven
 * fields so the holder no longer references the views.
 */
package com.gx.tjyc.ui.marketing;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class PosterAdapter$DataHolder$$ViewBinder<T extends PosterAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so the inflated item layout must contain all seven ids or binding
   * fails at the first missing one.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_poster, "field 'mIvPoster'");
    target.mIvPoster = finder.castView(view, R.id.iv_poster, "field 'mIvPoster'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'mIvDelete'");
    target.mIvDelete = finder.castView(view, R.id.iv_delete, "field 'mIvDelete'");
    view = finder.findRequiredView(source, R.id.iv_share, "field 'mIvShare'");
    target.mIvShare = finder.castView(view, R.id.iv_share, "field 'mIvShare'");
    view = finder.findRequiredView(source, R.id.iv_preview, "field 'mIvPreview'");
    target.mIvPreview = finder.castView(view, R.id.iv_preview, "field 'mIvPreview'");
    view = finder.findRequiredView(source, R.id.ll_channel_info, "field 'mLlChannelInfo'");
    target.mLlChannelInfo = finder.castView(view, R.id.ll_channel_info, "field 'mLlChannelInfo'");
    view = finder.findRequiredView(source, R.id.tv_channel_code, "field 'mTvChannelCode'");
    target.mTvChannelCode = finder.castView(view, R.id.tv_channel_code, "field 'mTvChannelCode'");
    view = finder.findRequiredView(source, R.id.tv_channel_name, "field 'mTvChannelName'");
    target.mTvChannelName = finder.castView(view, R.id.tv_channel_name, "field 'mTvChannelName'");
  }

  /**
   * Nulls exactly the fields that bind set; click listeners attached later by the adapter stay on
   * the views.
   */
  @Override
  public void unbind(T target) {
    target.mIvPoster = null;
    target.mIvDelete = null;
    target.mIvShare = null;
    target.mIvPreview = null;
    target.mLlChannelInfo = null;
    target.mTvChannelCode = null;
    target.mTvChannelName = null;
  }
}
