/*
 * Wires ShopQrcodeFragment to its layout: bind looks up the required iv_qrcode view into mIvQrcode
 * and routes taps on tv_save to the fragment's onClick, while unbind clears only the image field.
 */
package com.gx.tjyc.ui.shop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class ShopQrcodeFragment$$ViewBinder<T extends ShopQrcodeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_qrcode, "field 'mIvQrcode'");
    target.mIvQrcode = finder.castView(view, R.id.iv_qrcode, "field 'mIvQrcode'");
    view = finder.findRequiredView(source, R.id.tv_save, "method 'onClick'");
    // The debouncing listener ignores further taps until the main thread has run again after an
    // accepted one, so a quick double tap saves once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mIvQrcode = null;
  }
}
