/*
 * Binds each view field of the business-trip detail fragment to the view with the matching id in
 * its inflated layout, and clears them on unbind. The parent binder runs first in both directions,
 * so base-class views are handled before this class's fields.
 */
package com.gx.tjyc.ui.process;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

// Generated code from Butter Knife. Do not modify!
public class BusinessGoOutDetailFragment$$ViewBinder<T extends com.gx.tjyc.ui.process.BusinessGoOutDetailFragment> extends com.gx.tjyc.ui.process.ProcessDetailBaseFragment$$ViewBinder<T> {
  /**
   * For every field, findRequiredView throws if the id is missing under source, and castView
   * converts the view to the field's type. Adding a field to the fragment therefore needs a
   * matching id in the goout layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Calling the parent first means the base fragment's fields are bound before any subclass
    // field.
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
    view = finder.findRequiredView(source, R.id.tv_visit_time_start, "field 'mTvVisitTimeStart'");
    target.mTvVisitTimeStart = finder.castView(view, R.id.tv_visit_time_start, "field 'mTvVisitTimeStart'");
    view = finder.findRequiredView(source, R.id.tv_visit_time_end, "field 'mTvVisitTimeEnd'");
    target.mTvVisitTimeEnd = finder.castView(view, R.id.tv_visit_time_end, "field 'mTvVisitTimeEnd'");
    view = finder.findRequiredView(source, R.id.tv_place, "field 'mTvPlace'");
    target.mTvPlace = finder.castView(view, R.id.tv_place, "field 'mTvPlace'");
    view = finder.findRequiredView(source, R.id.tv_visit_type, "field 'mTvVisitType'");
    target.mTvVisitType = finder.castView(view, R.id.tv_visit_type, "field 'mTvVisitType'");
    // mTvAccompany is bound here like the other text fields. It is filled later from the list of
    // people travelling along.
    view = finder.findRequiredView(source, R.id.tv_accompany, "field 'mTvAccompany'");
    target.mTvAccompany = finder.castView(view, R.id.tv_accompany, "field 'mTvAccompany'");
    view = finder.findRequiredView(source, R.id.tv_why, "field 'mTvWhy'");
    target.mTvWhy = finder.castView(view, R.id.tv_why, "field 'mTvWhy'");
    view = finder.findRequiredView(source, R.id.tv_remind, "field 'mTvRemind'");
    target.mTvRemind = finder.castView(view, R.id.tv_remind, "field 'mTvRemind'");
    view = finder.findRequiredView(source, R.id.ll_advice, "field 'mLlAdvice'");
    target.mLlAdvice = finder.castView(view, R.id.ll_advice, "field 'mLlAdvice'");
    view = finder.findRequiredView(source, R.id.et_advice, "field 'mEtAdvice'");
    target.mEtAdvice = finder.castView(view, R.id.et_advice, "field 'mEtAdvice'");
    view = finder.findRequiredView(source, R.id.tv_process_state, "field 'mTvProcessState'");
    target.mTvProcessState = finder.castView(view, R.id.tv_process_state, "field 'mTvProcessState'");
  }

  /**
   * Clears every field set in bind, so this fragment no longer holds the old view tree after its
   * views are destroyed.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    // The order here does not matter, but the set of fields must match bind exactly so that no
    // stale view remains.
    target.mTvTitle = null;
    target.mTvCreator = null;
    target.mTvCreateTime = null;
    target.mTvModule = null;
    target.mTvProcess = null;
    target.mTvVisitTimeStart = null;
    target.mTvVisitTimeEnd = null;
    target.mTvPlace = null;
    target.mTvVisitType = null;
    target.mTvAccompany = null;
    target.mTvWhy = null;
    target.mTvRemind = null;
    target.mLlAdvice = null;
    target.mEtAdvice = null;
    target.mTvProcessState = null;
  }
}
