/*
 * Finds the header image, toolbar and module list of HomeFragment by resource id, casts them into
 * the fragment's fields, and clears those fields on unbind.
 */
package com.gx.tjyc.ui.home;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

// Generated code from Butter Knife. Do not modify!
public class HomeFragment$$ViewBinder<T extends com.gx.tjyc.ui.home.HomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field name if the layout lacks one of the ids.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_header, "field 'mIvHeader'");
    target.mIvHeader = finder.castView(view, R.id.iv_header, "field 'mIvHeader'");
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'mToolBar'");
    target.mToolBar = finder.castView(view, R.id.tool_bar, "field 'mToolBar'");
    view = finder.findRequiredView(source, R.id.rcv_module_list, "field 'mRcvModuleList'");
    target.mRcvModuleList = finder.castView(view, R.id.rcv_module_list, "field 'mRcvModuleList'");
  }

  /**
   * Nulling the fields drops the fragment's references to the views once they are destroyed.
   */
  @Override public void unbind(T target) {
    target.mIvHeader = null;
    target.mToolBar = null;
    target.mRcvModuleList = null;
  }
}
