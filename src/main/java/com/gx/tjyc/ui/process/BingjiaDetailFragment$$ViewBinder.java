/*
 * Fills each view field of the leave-detail fragment from its inflated layout, and clears those
 * fields again on unbind. Both methods call the parent binder first, so the base fragment's fields
 * are handled before this class's own fields.
 */
package com.gx.tjyc.ui.process;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

// Generated code from Butter Knife. Do not modify!
public class BingjiaDetailFragment$$ViewBinder<T extends com.gx.tjyc.ui.process.BingjiaDetailFragment> extends com.gx.tjyc.ui.process.ProcessDetailBaseFragment$$ViewBinder<T> {
  /**
   * Each field uses the same two steps. findRequiredView looks up the id under source and throws
   * if the view is absent. castView then converts the view to the field's declared type. The
   * quoted field name only appears in the error message, so every id bound here must exist in the
   * layout inflated by onCreateContentView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder must run first so the base fragment's views are bound before this
    // subclass's fields.
    super.bind(finder, target, source);

    View view;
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
    view = finder.findRequiredView(source, R.id.tv_process_state, "field 'mTvProcessState'");
    target.mTvProcessState = finder.castView(view, R.id.tv_process_state, "field 'mTvProcessState'");
    view = finder.findRequiredView(source, R.id.tv_remind, "field 'mTvRemind'");
    target.mTvRemind = finder.castView(view, R.id.tv_remind, "field 'mTvRemind'");
    view = finder.findRequiredView(source, R.id.et_advice, "field 'mEtAdvice'");
    target.mEtAdvice = finder.castView(view, R.id.et_advice, "field 'mEtAdvice'");
    // The container is bound as well as the EditText inside it, because loadApproverInfo changes
    // its visibility while getOpinion reads the EditText.
    view = finder.findRequiredView(source, R.id.ll_advice, "field 'mLlAdvice'");
    target.mLlAdvice = finder.castView(view, R.id.ll_advice, "field 'mLlAdvice'");
  }

  /**
   * Setting every field to null drops the references to the destroyed view hierarchy. After this,
   * any code that touches these fields, such as a late network callback, would get a
   * NullPointerException.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    // This list must match the assignments in bind one for one. A field added there but left out
    // here would keep its stale view.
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
    target.mTvProcessState = null;
    target.mTvRemind = null;
    target.mEtAdvice = null;
    target.mLlAdvice = null;
  }
}
