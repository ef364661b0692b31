/*
 * Wires ClientFilterFragment to its layout. bind finds seven required views by id, casts them and
 * stores them in the fragment's fields. It also gives the reset, OK and expand views a click
 * listener that forwards to the fragment's single onClick, which tells them apart by view id.
 * unbind nulls the seven fields but leaves the listeners on the views.
 */
package com.gx.tjyc.ui.client;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class ClientFilterFragment$$ViewBinder<T extends ClientFilterFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws, naming the field, if the layout lacks the id, so a missing view fails
    // during bind.
    view = finder.findRequiredView(source, R.id.tv_expend, "field 'mTvExpend'");
    target.mTvExpend = finder.castView(view, R.id.tv_expend, "field 'mTvExpend'");
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'mIvArrow'");
    target.mIvArrow = finder.castView(view, R.id.iv_arrow, "field 'mIvArrow'");
    view = finder.findRequiredView(source, R.id.rv_list, "field 'mRvList'");
    target.mRvList = finder.castView(view, R.id.rv_list, "field 'mRvList'");
    view = finder.findRequiredView(source, R.id.et_zichan_min, "field 'mEtZichanMin'");
    target.mEtZichanMin = finder.castView(view, R.id.et_zichan_min, "field 'mEtZichanMin'");
    view = finder.findRequiredView(source, R.id.et_zichan_max, "field 'mEtZichanMax'");
    target.mEtZichanMax = finder.castView(view, R.id.et_zichan_max, "field 'mEtZichanMax'");
    view = finder.findRequiredView(source, R.id.et_shizhi_min, "field 'mEtShizhiMin'");
    target.mEtShizhiMin = finder.castView(view, R.id.et_shizhi_min, "field 'mEtShizhiMin'");
    view = finder.findRequiredView(source, R.id.et_shizhi_max, "field 'mEtShizhiMax'");
    target.mEtShizhiMax = finder.castView(view, R.id.et_shizhi_max, "field 'mEtShizhiMax'");
    view = finder.findRequiredView(source, R.id.tv_reset, "method 'onClick'");
    // DebouncingOnClickListener ignores a click while an earlier debounced click is still waiting
    // to be re-enabled by a callback posted to the main thread. A rapid double tap therefore
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // OK and expand share the same onClick target as reset; the fragment's switch on the view id
    // decides what runs.
    view = finder.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_expand, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // After this the seven fields are null and must not be used until bind runs again.
    target.mTvExpend = null;
    target.mIvArrow = null;
    target.mRvList = null;
    target.mEtZichanMin = null;
    target.mEtZichanMax = null;
    target.mEtShizhiMin = null;
    target.mEtShizhiMax = null;
  }
}
