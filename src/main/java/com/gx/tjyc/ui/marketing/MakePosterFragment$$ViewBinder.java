/*
 * Wires the poster fragment's views once its layout is inflated. bind finds five required views by
 * id and casts them into the fragment's fields. It also puts debounced click listeners on three
 * more ids, and all three forward to the fragment's single onClick, which switches on the view id.
 * unbind clears only the five view fields and leaves the click listeners attached to their views.
 */
package com.gx.tjyc.ui.marketing;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;
import com.gx.tjyc.ui.view.DragLayout;

public class MakePosterFragment$$ViewBinder<T extends MakePosterFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from the inflated
    // layout, so fragment_make_poster must contain every id used here.
    view = finder.findRequiredView(source, R.id.iv_poster, "field 'mIvPoster'");
    target.mIvPoster = finder.castView(view, R.id.iv_poster, "field 'mIvPoster'");
    view = finder.findRequiredView(source, R.id.iv_qrcode, "field 'mIvQrcode'");
    target.mIvQrcode = finder.castView(view, R.id.iv_qrcode, "field 'mIvQrcode'");
    view = finder.findRequiredView(source, R.id.dl_poster, "field 'mDlPoster'");
    target.mDlPoster = finder.castView(view, R.id.dl_poster, "field 'mDlPoster'");
    view = finder.findRequiredView(source, R.id.iv_select_kaihu, "field 'mIvSelectKaihu'");
    target.mIvSelectKaihu = finder.castView(view, R.id.iv_select_kaihu, "field 'mIvSelectKaihu'");
    view = finder.findRequiredView(source, R.id.iv_select_wechat, "field 'mIvSelectWechat'");
    target.mIvSelectWechat = finder.castView(view, R.id.iv_select_wechat, "field 'mIvSelectWechat'");
    // The three clickable views are not stored in fields. Each listener passes on the clicked view
    // so that onClick can tell the three apart by id.
    view = finder.findRequiredView(source, R.id.rl_kaihu_qrcode, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_wechat_qrcode, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_add_qrcode, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mIvPoster = null;
    target.mIvQrcode = null;
    target.mDlPoster = null;
    target.mIvSelectKaihu = null;
    target.mIvSelectWechat = null;
  }
}
