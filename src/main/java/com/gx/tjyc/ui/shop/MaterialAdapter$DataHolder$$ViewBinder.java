/*
 * Copies the views of an inflated material card into a DataHolder's fields and clears them again.
 * bind looks up each id with findRequiredView, which fails with the quoted field description if
 * the layout lacks it, then casts the view to the field's type. unbind nulls the same five fields.
 */
package com.gx.tjyc.ui.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

// Generated code from Butter Knife. Do not modify!
public class MaterialAdapter$DataHolder$$ViewBinder<T extends MaterialAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_image, "field 'mIvImage'");
    target.mIvImage = finder.castView(view, R.id.iv_image, "field 'mIvImage'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_author, "field 'mTvAuthor'");
    target.mTvAuthor = finder.castView(view, R.id.tv_author, "field 'mTvAuthor'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    target.mTvDate = finder.castView(view, R.id.tv_date, "field 'mTvDate'");
    view = finder.findRequiredView(source, R.id.tv_quote, "field 'mTvQuote'");
    target.mTvQuote = finder.castView(view, R.id.tv_quote, "field 'mTvQuote'");
  }

  /**
   * Drops the view references so the holder no longer keeps the card's views reachable.
   */
  @Override public void unbind(T target) {
    target.mIvImage = null;
    target.mTvTitle = null;
    target.mTvAuthor = null;
    target.mTvDate = null;
    target.mTvQuote = null;
  }
}
