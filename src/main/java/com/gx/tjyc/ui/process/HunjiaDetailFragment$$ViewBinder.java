/*
 * Connects each view field of HunjiaDetailFragment to its widget in the inflated layout, and
 * clears those fields again later. bind first lets the ProcessDetailBaseFragment binder fill the
 * inherited fields. It then looks up each id in source and casts the widget to the field's
 * declared type. unbind mirrors this by calling the parent and then setting every field assigned
 * here to null. The text passed with each lookup names the field, so a failure message points at
 * the field whose id is missing or has the wrong type.
 */
package com.gx.tjyc.ui.process;

import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

/**
 * T is bounded to HunjiaDetailFragment so the package-private fields can be assigned directly; the
 * parent binder handles the fields declared in the base fragment.
 */
public class HunjiaDetailFragment$$ViewBinder<T extends HunjiaDetailFragment> extends ProcessDetailBaseFragment$$ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base fragment's fields are bound first, through the same finder and source.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws an exception naming the field when the layout lacks the id, so every
    // widget listed here must exist in the layout being bound. castView then converts the widget
    // to the field type, for example LinearLayout for mLlHunjiaGiftLayout and EditText for
    // mEtAdvice.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_creator, "field 'mTvCreator'");
    target.mTvCreator = finder.castView(view, R.id.tv_creator, "field 'mTvCreator'");
    view = finder.findRequiredView(source, R.id.tv_create_time, "field 'mTvCreateTime'");
    target.mTvCreateTime = finder.castView(view, R.id.tv_create_time, "field 'mTvCreateTime'");
    view = finder.findRequiredView(source, R.id.tv_module, "field 'mTvModule'");
    target.mTvModule = finder.castView(view, R.id.tv_module, "field 'mTvModule'");
    view = finder.findRequiredView(source, R.id.tv_process, "field 'mTvProcess'");
    target.mTvProcess = finder.castView(view, R.id.tv_process, "field 'mTvProcess'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'mTvType'");
    target.mTvType = finder.castView(view, R.id.tv_type, "field 'mTvType'");
    view = finder.findRequiredView(source, R.id.tv_visit_time_start, "field 'mTvVisitTimeStart'");
    target.mTvVisitTimeStart = finder.castView(view, R.id.tv_visit_time_start, "field 'mTvVisitTimeStart'");
    view = finder.findRequiredView(source, R.id.tv_visit_time_end, "field 'mTvVisitTimeEnd'");
    target.mTvVisitTimeEnd = finder.castView(view, R.id.tv_visit_time_end, "field 'mTvVisitTimeEnd'");
    view = finder.findRequiredView(source, R.id.tv_days, "field 'mTvDays'");
    target.mTvDays = finder.castView(view, R.id.tv_days, "field 'mTvDays'");
    view = finder.findRequiredView(source, R.id.tv_days_already, "field 'mTvDaysAlready'");
    target.mTvDaysAlready = finder.castView(view, R.id.tv_days_already, "field 'mTvDaysAlready'");
    view = finder.findRequiredView(source, R.id.tv_why, "field 'mTvWhy'");
    target.mTvWhy = finder.castView(view, R.id.tv_why, "field 'mTvWhy'");
    view = finder.findRequiredView(source, R.id.tv_gift, "field 'mTvGift'");
    target.mTvGift = finder.castView(view, R.id.tv_gift, "field 'mTvGift'");
    view = finder.findRequiredView(source, R.id.tv_receiver, "field 'mTvReceiver'");
    target.mTvReceiver = finder.castView(view, R.id.tv_receiver, "field 'mTvReceiver'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone'");
    target.mTvPhone = finder.castView(view, R.id.tv_phone, "field 'mTvPhone'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'");
    target.mTvAddress = finder.castView(view, R.id.tv_address, "field 'mTvAddress'");
    view = finder.findRequiredView(source, R.id.ll_hunjia_gift_layout, "field 'mLlHunjiaGiftLayout'");
    target.mLlHunjiaGiftLayout = finder.castView(view, R.id.ll_hunjia_gift_layout, "field 'mLlHunjiaGiftLayout'");
    view = finder.findRequiredView(source, R.id.tv_remind, "field 'mTvRemind'");
    target.mTvRemind = finder.castView(view, R.id.tv_remind, "field 'mTvRemind'");
    view = finder.findRequiredView(source, R.id.ll_advice, "field 'mLlAdvice'");
    target.mLlAdvice = finder.castView(view, R.id.ll_advice, "field 'mLlAdvice'");
    view = finder.findRequiredView(source, R.id.et_advice, "field 'mEtAdvice'");
    target.mEtAdvice = finder.castView(view, R.id.et_advice, "field 'mEtAdvice'");
    view = finder.findRequiredView(source, R.id.tv_process_state, "field 'mTvProcessState'");
    target.mTvProcessState = finder.castView(view, R.id.tv_process_state, "field 'mTvProcessState'");
  }

  @Override 
  public void unbind(T target) {
    // Parent fields are released first; afterwards every field set in bind is nulled, so the
    // fragment keeps no view references once its view is gone.
    super.unbind(target);

    target.mTvTitle = null;
    target.mTvCreator = null;
    target.mTvCreateTime = null;
    target.mTvModule = null;
    target.mTvProcess = null;
    target.mTvType = null;
    target.mTvVisitTimeStart = null;
    target.mTvVisitTimeEnd = null;
    target.mTvDays = null;
    target.mTvDaysAlready = null;
    target.mTvWhy = null;
    target.mTvGift = null;
    target.mTvReceiver = null;
    target.mTvPhone = null;
    target.mTvAddress = null;
    target.mLlHunjiaGiftLayout = null;
    target.mTvRemind = null;
    target.mLlAdvice = null;
    target.mEtAdvice = null;
    target.mTvProcessState = null;
  }
}
