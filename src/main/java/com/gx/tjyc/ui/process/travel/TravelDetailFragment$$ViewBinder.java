/*
 * Binds the business-trip detail screen's views onto the fragment. That is twenty-one TextViews
 * for the form, the advice container and its EditText, and the evaluation and print rows. Both
 * rows share one click handler. The parent binder handles the base detail views first, and unbind
 * nulls every field bound here after the parent's unbind.
 */
package com.gx.tjyc.ui.process.travel;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;
import com.gx.tjyc.ui.process.ProcessDetailBaseFragment$$ViewBinder;

public class TravelDetailFragment$$ViewBinder<T extends TravelDetailFragment> extends ProcessDetailBaseFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binds first, so base views such as the bottom bar are set before this screen's
    // own views.
    super.bind(finder, target, source);

    // One local is reused for every lookup. Each view is found and then cast into its field before
    // the next lookup replaces it.
    View view;
    // findRequiredView throws when the layout lacks the id, using the quoted description in the
    // message. Every view bound here must therefore exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    // castView casts the found view to the field's declared type, so an id that points at a view
    // of another class fails here.
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_creator, "field 'mTvCreator'");
    target.mTvCreator = finder.castView(view, R.id.tv_creator, "field 'mTvCreator'");
    view = finder.findRequiredView(source, R.id.tv_create_time, "field 'mTvCreateTime'");
    target.mTvCreateTime = finder.castView(view, R.id.tv_create_time, "field 'mTvCreateTime'");
    // The module and process fields are bound here; the fragment fills them with names looked up
    // from codes, not raw values.
    view = finder.findRequiredView(source, R.id.tv_module, "field 'mTvModule'");
    target.mTvModule = finder.castView(view, R.id.tv_module, "field 'mTvModule'");
    view = finder.findRequiredView(source, R.id.tv_process, "field 'mTvProcess'");
    target.mTvProcess = finder.castView(view, R.id.tv_process, "field 'mTvProcess'");
    view = finder.findRequiredView(source, R.id.tv_department, "field 'mTvDepartment'");
    target.mTvDepartment = finder.castView(view, R.id.tv_department, "field 'mTvDepartment'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'mTvType'");
    target.mTvType = finder.castView(view, R.id.tv_type, "field 'mTvType'");
    view = finder.findRequiredView(source, R.id.tv_purpose, "field 'mTvPurpose'");
    target.mTvPurpose = finder.castView(view, R.id.tv_purpose, "field 'mTvPurpose'");
    // The start and end of the visit are bound to separate fields.
    view = finder.findRequiredView(source, R.id.tv_visit_time_start, "field 'mTvVisitTimeStart'");
    target.mTvVisitTimeStart = finder.castView(view, R.id.tv_visit_time_start, "field 'mTvVisitTimeStart'");
    view = finder.findRequiredView(source, R.id.tv_visit_time_end, "field 'mTvVisitTimeEnd'");
    target.mTvVisitTimeEnd = finder.castView(view, R.id.tv_visit_time_end, "field 'mTvVisitTimeEnd'");
    view = finder.findRequiredView(source, R.id.tv_area, "field 'mTvArea'");
    target.mTvArea = finder.castView(view, R.id.tv_area, "field 'mTvArea'");
    view = finder.findRequiredView(source, R.id.tv_place, "field 'mTvPlace'");
    target.mTvPlace = finder.castView(view, R.id.tv_place, "field 'mTvPlace'");
    view = finder.findRequiredView(source, R.id.tv_traffic_type, "field 'mTvTrafficType'");
    target.mTvTrafficType = finder.castView(view, R.id.tv_traffic_type, "field 'mTvTrafficType'");
    // The client name, contact and phone are bound next, in the same order the fragment fills
    // them.
    view = finder.findRequiredView(source, R.id.tv_client_name, "field 'mTvClientName'");
    target.mTvClientName = finder.castView(view, R.id.tv_client_name, "field 'mTvClientName'");
    view = finder.findRequiredView(source, R.id.tv_client_contact, "field 'mTvClientContact'");
    target.mTvClientContact = finder.castView(view, R.id.tv_client_contact, "field 'mTvClientContact'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone'");
    target.mTvPhone = finder.castView(view, R.id.tv_phone, "field 'mTvPhone'");
    // The accompany text later receives a joined list of names.
    view = finder.findRequiredView(source, R.id.tv_accompany, "field 'mTvAccompany'");
    target.mTvAccompany = finder.castView(view, R.id.tv_accompany, "field 'mTvAccompany'");
    view = finder.findRequiredView(source, R.id.tv_budget, "field 'mTvBudget'");
    target.mTvBudget = finder.castView(view, R.id.tv_budget, "field 'mTvBudget'");
    view = finder.findRequiredView(source, R.id.tv_budget_money, "field 'mTvBudgetMoney'");
    target.mTvBudgetMoney = finder.castView(view, R.id.tv_budget_money, "field 'mTvBudgetMoney'");
    // The status view gets both its text and its colour set from the process status code.
    view = finder.findRequiredView(source, R.id.tv_status, "field 'mTvStatus'");
    target.mTvStatus = finder.castView(view, R.id.tv_status, "field 'mTvStatus'");
    view = finder.findRequiredView(source, R.id.tv_remind, "field 'mTvRemind'");
    target.mTvRemind = finder.castView(view, R.id.tv_remind, "field 'mTvRemind'");
    // The advice container is bound as a LinearLayout so its visibility can be switched.
    view = finder.findRequiredView(source, R.id.ll_advice, "field 'mLlAdvice'");
    target.mLlAdvice = finder.castView(view, R.id.ll_advice, "field 'mLlAdvice'");
    view = finder.findRequiredView(source, R.id.et_advice, "field 'mEtAdvice'");
    target.mEtAdvice = finder.castView(view, R.id.et_advice, "field 'mEtAdvice'");
    // This view serves as both a field and a click source, so the description names both uses.
    view = finder.findRequiredView(source, R.id.rl_evaluation, "field 'mRlEvaluation' and method 'onViewClick'");
    target.mRlEvaluation = finder.castView(view, R.id.rl_evaluation, "field 'mRlEvaluation'");
    // The listener calls onViewClick, which tells this row from the print row by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
    // The print row shares the same onViewClick handler as the evaluation row.
    view = finder.findRequiredView(source, R.id.rl_print, "field 'mRlPrint' and method 'onViewClick'");
    target.mRlPrint = finder.castView(view, R.id.rl_print, "field 'mRlPrint'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The parent clears its fields first, then this binder nulls every field it set in bind.
    super.unbind(target);

    target.mTvTitle = null;
    target.mTvCreator = null;
    target.mTvCreateTime = null;
    target.mTvModule = null;
    target.mTvProcess = null;
    target.mTvDepartment = null;
    target.mTvType = null;
    target.mTvPurpose = null;
    target.mTvVisitTimeStart = null;
    target.mTvVisitTimeEnd = null;
    target.mTvArea = null;
    target.mTvPlace = null;
    target.mTvTrafficType = null;
    target.mTvClientName = null;
    target.mTvClientContact = null;
    target.mTvPhone = null;
    target.mTvAccompany = null;
    target.mTvBudget = null;
    target.mTvBudgetMoney = null;
    target.mTvStatus = null;
    target.mTvRemind = null;
    target.mLlAdvice = null;
    target.mEtAdvice = null;
    // Only the field references to the two rows are dropped; the listeners stay on the views.
    target.mRlEvaluation = null;
    target.mRlPrint = null;
  }
}
