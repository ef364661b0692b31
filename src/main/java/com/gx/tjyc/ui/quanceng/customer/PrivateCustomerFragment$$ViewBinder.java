/*
 * Connects the fragment's layout to its fields. bind looks up each of seventeen views by id in
 * source, casts it to the field's type and stores it on the target. For the region text and the
 * add-image icon, bind also installs a click listener that forwards to target.onClick. unbind sets
 * the same seventeen fields back to null, so bind must run before the fields are used.
 */
package com.gx.tjyc.ui.quanceng.customer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class PrivateCustomerFragment$$ViewBinder<T extends com.gx.tjyc.ui.quanceng.customer.PrivateCustomerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each pair of lines finds the view, failing with the
    // quoted description if the layout lacks that id, then casts it into the target field.
    View view;
    view = finder.findRequiredView(source, R.id.et_contact, "field 'mEtContact'");
    target.mEtContact = finder.castView(view, R.id.et_contact, "field 'mEtContact'");
    view = finder.findRequiredView(source, R.id.et_position, "field 'mEtPosition'");
    target.mEtPosition = finder.castView(view, R.id.et_position, "field 'mEtPosition'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'mEtPhone'");
    target.mEtPhone = finder.castView(view, R.id.et_phone, "field 'mEtPhone'");
    view = finder.findRequiredView(source, R.id.et_wechat, "field 'mEtWechat'");
    target.mEtWechat = finder.castView(view, R.id.et_wechat, "field 'mEtWechat'");
    view = finder.findRequiredView(source, R.id.rv_type, "field 'mRvType'");
    target.mRvType = finder.castView(view, R.id.rv_type, "field 'mRvType'");
    view = finder.findRequiredView(source, R.id.rv_subtype, "field 'mRvSubType'");
    target.mRvSubType = finder.castView(view, R.id.rv_subtype, "field 'mRvSubType'");
    // The description names both the field and the onClick method because this one view serves as
    // both.
    view = finder.findRequiredView(source, R.id.tv_region, "field 'mTvRegion' and method 'onClick'");
    target.mTvRegion = finder.castView(view, R.id.tv_region, "field 'mTvRegion'");
    // Clicks go through a debouncing listener, so rapid repeated taps don't run onClick several
    // times. The fragment's onClick tells the two views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_amount, "field 'mRvAmount'");
    target.mRvAmount = finder.castView(view, R.id.rv_amount, "field 'mRvAmount'");
    view = finder.findRequiredView(source, R.id.rv_total, "field 'mRvTotal'");
    target.mRvTotal = finder.castView(view, R.id.rv_total, "field 'mRvTotal'");
    view = finder.findRequiredView(source, R.id.rv_right, "field 'mRvRight'");
    target.mRvRight = finder.castView(view, R.id.rv_right, "field 'mRvRight'");
    view = finder.findRequiredView(source, R.id.rv_people, "field 'mRvPeople'");
    target.mRvPeople = finder.castView(view, R.id.rv_people, "field 'mRvPeople'");
    view = finder.findRequiredView(source, R.id.rv_join, "field 'mRvJoin'");
    target.mRvJoin = finder.castView(view, R.id.rv_join, "field 'mRvJoin'");
    view = finder.findRequiredView(source, R.id.et_remark, "field 'mEtRemark'");
    target.mEtRemark = finder.castView(view, R.id.et_remark, "field 'mEtRemark'");
    // Same wiring as the region text: the field is stored and taps are forwarded to the shared
    // onClick.
    view = finder.findRequiredView(source, R.id.iv_add, "field 'mIvAdd' and method 'onClick'");
    target.mIvAdd = finder.castView(view, R.id.iv_add, "field 'mIvAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_count, "field 'mTvCount'");
    target.mTvCount = finder.castView(view, R.id.tv_count, "field 'mTvCount'");
    view = finder.findRequiredView(source, R.id.rl_add, "field 'mRlAdd'");
    target.mRlAdd = finder.castView(view, R.id.rl_add, "field 'mRlAdd'");
    view = finder.findRequiredView(source, R.id.rv_photo, "field 'mRvPhoto'");
    target.mRvPhoto = finder.castView(view, R.id.rv_photo, "field 'mRvPhoto'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled. The click listeners set in bind are not removed here.
    target.mEtContact = null;
    target.mEtPosition = null;
    target.mEtPhone = null;
    target.mEtWechat = null;
    target.mRvType = null;
    target.mRvSubType = null;
    target.mTvRegion = null;
    target.mRvAmount = null;
    target.mRvTotal = null;
    target.mRvRight = null;
    target.mRvPeople = null;
    target.mRvJoin = null;
    target.mEtRemark = null;
    target.mIvAdd = null;
    target.mTvCount = null;
    target.mRlAdd = null;
    target.mRvPhoto = null;
  }
}
