/*
 * Binds the fragment's view fields from an inflated view tree and clears them again. bind looks up
 * each required view by resource id through the Finder, casts it to the field's type and stores it
 * on the target. The avatar and user-name views also get a click listener that forwards to the
 * target's onClick, which tells them apart by view id. unbind nulls the same eight fields, so it
 * must change whenever bind gains or loses a field.
 */
package com.gx.tjyc.ui.my;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class MyFragment$$ViewBinder<T extends com.gx.tjyc.ui.my.MyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every id bound
    // here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.ctl_my_info, "field 'mCtlMyInfo'");
    target.mCtlMyInfo = finder.castView(view, R.id.ctl_my_info, "field 'mCtlMyInfo'");
    view = finder.findRequiredView(source, R.id.iv_setting, "field 'mIvSetting'");
    target.mIvSetting = finder.castView(view, R.id.iv_setting, "field 'mIvSetting'");
    view = finder.findRequiredView(source, R.id.img_user_image, "field 'mImgUserImage' and method 'onClick'");
    target.mImgUserImage = finder.castView(view, R.id.img_user_image, "field 'mImgUserImage'");
    // The same view gets both the field and the listener; the debouncing wrapper suppresses rapid
    // repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName' and method 'onClick'");
    target.mTvUserName = finder.castView(view, R.id.tv_user_name, "field 'mTvUserName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_user_detp1, "field 'mTvUserDetp1'");
    target.mTvUserDetp1 = finder.castView(view, R.id.tv_user_detp1, "field 'mTvUserDetp1'");
    view = finder.findRequiredView(source, R.id.tl_my_tablayout, "field 'mTlMyTablayout'");
    target.mTlMyTablayout = finder.castView(view, R.id.tl_my_tablayout, "field 'mTlMyTablayout'");
    view = finder.findRequiredView(source, R.id.vp_my_viewpager, "field 'mVpMyViewpager'");
    target.mVpMyViewpager = finder.castView(view, R.id.vp_my_viewpager, "field 'mVpMyViewpager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.indicator, "field 'mIndicator'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the listeners set in bind stay attached to the views.
    target.mCtlMyInfo = null;
    target.mIvSetting = null;
    target.mImgUserImage = null;
    target.mTvUserName = null;
    target.mTvUserDetp1 = null;
    target.mTlMyTablayout = null;
    target.mVpMyViewpager = null;
    target.mIndicator = null;
  }
}
