/*
 * Finds the icon, title and VPN badge views of a PlatAdapter module cell by resource id, casts
 * them into the holder's fields, and clears those fields on unbind.
 */
package com.gx.tjyc.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

// Generated code from Butter Knife. Do not modify!
public class PlatAdapter$ModuleView$$ViewBinder<T extends PlatAdapter.ModuleView> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field name if item_plat lacks one of these ids.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_module_icon, "field 'mIvModuleIcon'");
    target.mIvModuleIcon = finder.castView(view, R.id.iv_module_icon, "field 'mIvModuleIcon'");
    view = finder.findRequiredView(source, R.id.tv_module_title, "field 'mTvModuleTitle'");
    target.mTvModuleTitle = finder.castView(view, R.id.tv_module_title, "field 'mTvModuleTitle'");
    view = finder.findRequiredView(source, R.id.iv_vpn_need, "field 'mIvVpnNeed'");
    target.mIvVpnNeed = finder.castView(view, R.id.iv_vpn_need, "field 'mIvVpnNeed'");
  }

  /**
   * Nulling the fields drops the holder's references to the cell views.
   */
  @Override public void unbind(T target) {
    target.mIvModuleIcon = null;
    target.mTvModuleTitle = null;
    target.mIvVpnNeed = null;
  }
}
