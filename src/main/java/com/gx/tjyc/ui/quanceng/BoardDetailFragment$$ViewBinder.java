/*
 * Copies the views of the board detail layout into the fragment's fields and sends the six
 * clickable ones to the fragment's single onClick. bind looks up each view by resource id through
 * the Finder against source, casts it to the field's declared type and assigns it. For a clickable
 * view it also attaches a debouncing listener that forwards the clicked view. unbind sets all 31
 * field references back to null, so bind must run before the fragment reads any bound field, and
 * the fields read as null after unbind.
 */
package com.gx.tjyc.ui.quanceng;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

// Generated code from Butter Knife. Do not modify!
public class BoardDetailFragment$$ViewBinder<T extends com.gx.tjyc.ui.quanceng.BoardDetailFragment> implements ViewBinder<T> {
  /**
   * Each required lookup fails, with an error naming the field from the description string, when
   * its id is absent from source. A layout missing any of these ids therefore stops binding at
   * that lookup, and the fields after it are never assigned.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The description string passed to both findRequiredView and castView only feeds the error
    // message. It names the field that could not be found or cast.
    view = finder.findRequiredView(source, R.id.tv_revoke, "field 'mTvRevoke'");
    target.mTvRevoke = finder.castView(view, R.id.tv_revoke, "field 'mTvRevoke'");
    // For views that also carry a click handler, the description names both the field and onClick,
    // so a missing view reports both bindings in one error.
    view = finder.findRequiredView(source, R.id.ll_revoke, "field 'mLlRevoke' and method 'onClick'");
    // The view is looked up a second time below to attach the listener. Both lookups resolve the
    // same id in the same source, so the field and the listener end up on the same view.
    target.mLlRevoke = finder.castView(view, R.id.ll_revoke, "field 'mLlRevoke'");
    ((View) finder.findRequiredView(source, R.id.ll_revoke, "field 'mLlRevoke'")).setOnClickListener(
      new DebouncingOnClickListener() {
        // DebouncingOnClickListener drops clicks that follow an accepted one before the main
        // thread has moved on, so a fast double tap reaches onClick once.
        @Override public void doClick(
          android.view.View v
        ) {
          // Every listener calls the same target.onClick with the view itself, and the fragment
          // tells the views apart by getId. A new clickable view therefore also needs a matching
          // case in that switch.
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_collect, "field 'mTvCollect'");
    target.mTvCollect = finder.castView(view, R.id.tv_collect, "field 'mTvCollect'");
    view = finder.findRequiredView(source, R.id.ll_collect, "field 'mLlCollect' and method 'onClick'");
    target.mLlCollect = finder.castView(view, R.id.ll_collect, "field 'mLlCollect'");
    ((View) finder.findRequiredView(source, R.id.ll_collect, "field 'mLlCollect'")).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_share, "field 'mLlShare' and method 'onClick'");
    target.mLlShare = finder.castView(view, R.id.ll_share, "field 'mLlShare'");
    ((View) finder.findRequiredView(source, R.id.ll_share, "field 'mLlShare'")).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_call, "field 'mLlCall' and method 'onClick'");
    target.mLlCall = finder.castView(view, R.id.ll_call, "field 'mLlCall'");
    ((View) finder.findRequiredView(source, R.id.ll_call, "field 'mLlCall'")).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    // Views without a click handler, like this one, only need to exist in the layout and be
    // castable to their field type.
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'mLlBottom'");
    target.mLlBottom = finder.castView(view, R.id.ll_bottom, "field 'mLlBottom'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.iv_approve, "field 'mIvApprove'");
    target.mIvApprove = finder.castView(view, R.id.iv_approve, "field 'mIvApprove'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'mTvUserName'");
    target.mTvUserName = finder.castView(view, R.id.tv_username, "field 'mTvUserName'");
    view = finder.findRequiredView(source, R.id.tv_department, "field 'mTvDepartment'");
    target.mTvDepartment = finder.castView(view, R.id.tv_department, "field 'mTvDepartment'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.ll_publisher, "field 'mLlPublisher'");
    target.mLlPublisher = finder.castView(view, R.id.ll_publisher, "field 'mLlPublisher'");
    view = finder.findRequiredView(source, R.id.fl_label, "field 'mFlLabel'");
    target.mFlLabel = finder.castView(view, R.id.fl_label, "field 'mFlLabel'");
    view = finder.findRequiredView(source, R.id.tv_date_begin, "field 'mTvDateBegin'");
    target.mTvDateBegin = finder.castView(view, R.id.tv_date_begin, "field 'mTvDateBegin'");
    view = finder.findRequiredView(source, R.id.tv_time_begin, "field 'mTvTimeBegin'");
    target.mTvTimeBegin = finder.castView(view, R.id.tv_time_begin, "field 'mTvTimeBegin'");
    view = finder.findRequiredView(source, R.id.tv_date_end, "field 'mTvDateEnd'");
    target.mTvDateEnd = finder.castView(view, R.id.tv_date_end, "field 'mTvDateEnd'");
    view = finder.findRequiredView(source, R.id.tv_time_end, "field 'mTvTimeEnd'");
    target.mTvTimeEnd = finder.castView(view, R.id.tv_time_end, "field 'mTvTimeEnd'");
    view = finder.findRequiredView(source, R.id.tv_detail_head, "field 'mTvDetailHead'");
    target.mTvDetailHead = finder.castView(view, R.id.tv_detail_head, "field 'mTvDetailHead'");
    // The divider fields are declared as plain View, so the lookup result is assigned with no cast
    // step.
    view = finder.findRequiredView(source, R.id.v_detail_line, "field 'mVDetailLine'");
    target.mVDetailLine = view;
    view = finder.findRequiredView(source, R.id.tv_detail_content, "field 'mTvDetailContent'");
    target.mTvDetailContent = finder.castView(view, R.id.tv_detail_content, "field 'mTvDetailContent'");
    view = finder.findRequiredView(source, R.id.tv_customer_detail, "field 'mTvCustomerDetail' and method 'onClick'");
    target.mTvCustomerDetail = finder.castView(view, R.id.tv_customer_detail, "field 'mTvCustomerDetail'");
    ((View) finder.findRequiredView(source, R.id.tv_customer_detail, "field 'mTvCustomerDetail'")).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_apply, "field 'mTvApply' and method 'onClick'");
    target.mTvApply = finder.castView(view, R.id.tv_apply, "field 'mTvApply'");
    ((View) finder.findRequiredView(source, R.id.tv_apply, "field 'mTvApply'")).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_apply_tip, "field 'mTvApplyTip'");
    target.mTvApplyTip = finder.castView(view, R.id.tv_apply_tip, "field 'mTvApplyTip'");
    view = finder.findRequiredView(source, R.id.tv_no_response_tip, "field 'mTvNoResponseTip'");
    target.mTvNoResponseTip = finder.castView(view, R.id.tv_no_response_tip, "field 'mTvNoResponseTip'");
    view = finder.findRequiredView(source, R.id.tv_manager_opinion_head, "field 'mTvManagerOpinionHead'");
    target.mTvManagerOpinionHead = finder.castView(view, R.id.tv_manager_opinion_head, "field 'mTvManagerOpinionHead'");
    view = finder.findRequiredView(source, R.id.tv_manager_opinion, "field 'mTvManagerOpinion'");
    target.mTvManagerOpinion = finder.castView(view, R.id.tv_manager_opinion, "field 'mTvManagerOpinion'");
    view = finder.findRequiredView(source, R.id.tv_cooperation_head, "field 'mTvCooperationHead'");
    target.mTvCooperationHead = finder.castView(view, R.id.tv_cooperation_head, "field 'mTvCooperationHead'");
    view = finder.findRequiredView(source, R.id.v_cooperation_line, "field 'mVCooperationLine'");
    target.mVCooperationLine = view;
    view = finder.findRequiredView(source, R.id.tv_wait_response_tip, "field 'mTvWaitResponseTip'");
    target.mTvWaitResponseTip = finder.castView(view, R.id.tv_wait_response_tip, "field 'mTvWaitResponseTip'");
    view = finder.findRequiredView(source, R.id.rv_cooperation, "field 'mRvCooperation'");
    // The cast here needs the view with this id to be a RecyclerView or a subclass; otherwise
    // binding fails at this last step.
    target.mRvCooperation = finder.castView(view, R.id.rv_cooperation, "field 'mRvCooperation'");
  }

  /**
   * Mirrors bind field by field but clears only the references. The click listeners attached in
   * bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mTvRevoke = null;
    target.mLlRevoke = null;
    target.mTvCollect = null;
    target.mLlCollect = null;
    target.mLlShare = null;
    target.mLlCall = null;
    target.mLlBottom = null;
    target.mTvTitle = null;
    target.mIvApprove = null;
    target.mTvUserName = null;
    target.mTvDepartment = null;
    target.mTvTime = null;
    target.mLlPublisher = null;
    target.mFlLabel = null;
    target.mTvDateBegin = null;
    target.mTvTimeBegin = null;
    target.mTvDateEnd = null;
    target.mTvTimeEnd = null;
    target.mTvDetailHead = null;
    target.mVDetailLine = null;
    target.mTvDetailContent = null;
    target.mTvCustomerDetail = null;
    target.mTvApply = null;
    target.mTvApplyTip = null;
    target.mTvNoResponseTip = null;
    target.mTvManagerOpinionHead = null;
    target.mTvManagerOpinion = null;
    target.mTvCooperationHead = null;
    target.mVCooperationLine = null;
    target.mTvWaitResponseTip = null;
    target.mRvCooperation = null;
  }
}
