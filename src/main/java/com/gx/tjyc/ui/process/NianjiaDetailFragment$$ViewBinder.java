/*
 * Binds the views of the annual-leave detail fragment into its fields, and releases them again.
 * bind first lets the base binder fill the inherited fields, then looks up each layout id under
 * source and casts it into the matching field on target. unbind calls the base unbind and then
 * nulls every field bound here. The two methods must stay in step: a field bound in one and not
 * cleared in the other would keep a view alive after unbinding.
 */
package com.gx.tjyc.ui.process;

import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class NianjiaDetailFragment$$ViewBinder<T extends NianjiaDetailFragment> extends ProcessDetailBaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base fields are bound first, so everything from ProcessDetailBaseFragment is set before
    // these subclass fields.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails at once if the id is missing under source; the quoted field name is
    // only used in that failure message.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    // castView converts the found view to the field's declared type, such as TextView,
    // LinearLayout or EditText, so a layout whose id points to another widget type fails here.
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
    view = finder.findRequiredView(source, R.id.tv_days_last, "field 'mTvDaysLast'");
    target.mTvDaysLast = finder.castView(view, R.id.tv_days_last, "field 'mTvDaysLast'");
    view = finder.findRequiredView(source, R.id.tv_why, "field 'mTvWhy'");
    target.mTvWhy = finder.castView(view, R.id.tv_why, "field 'mTvWhy'");
    view = finder.findRequiredView(source, R.id.tv_remind, "field 'mTvRemind'");
    target.mTvRemind = finder.castView(view, R.id.tv_remind, "field 'mTvRemind'");
    // This is the container that loadApproverInfo makes visible.
    view = finder.findRequiredView(source, R.id.ll_advice, "field 'mLlAdvice'");
    target.mLlAdvice = finder.castView(view, R.id.ll_advice, "field 'mLlAdvice'");
    // The text of this box is what getOpinion returns.
    view = finder.findRequiredView(source, R.id.et_advice, "field 'mEtAdvice'");
    target.mEtAdvice = finder.castView(view, R.id.et_advice, "field 'mEtAdvice'");
    view = finder.findRequiredView(source, R.id.tv_process_state, "field 'mTvProcessState'");
    target.mTvProcessState = finder.castView(view, R.id.tv_process_state, "field 'mTvProcessState'");
  }

  @Override public void unbind(T target) {
    // The base binder clears its own fields as well.
    super.unbind(target);

    // Nulling each reference stops the fragment from holding the old view hierarchy after its view
    // is torn down.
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
    target.mTvDaysLast = null;
    target.mTvWhy = null;
    target.mTvRemind = null;
    target.mLlAdvice = null;
    target.mEtAdvice = null;
    target.mTvProcessState = null;
  }
}
