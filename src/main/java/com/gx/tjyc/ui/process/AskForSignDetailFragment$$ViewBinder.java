/*
 * Finds each of the detail views of AskForSignDetailFragment in the source and stores it in the
 * matching field, after the parent binder has bound the inherited fields. unbind undoes this in
 * the same order, parent first and then this fragment's own fields.
 */
package com.gx.tjyc.ui.process;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

/**
 * Extends the parent binder instead of implementing the interface directly, so the base fragment's
 * fields and this fragment's fields are bound through one call.
 */
public class AskForSignDetailFragment$$ViewBinder<T extends AskForSignDetailFragment> extends ProcessDetailBaseFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    // The parent runs first, so inherited fields are already set before any of this fragment's own
    // views are looked up.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws when the id is not found under source. The quoted description names
    // the field in that error, so a layout without tv_title fails here instead of with a later
    // null field.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    // castView converts the found View to the field's declared type (TextView here). A view of
    // another type fails at this point, again naming the field.
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_creator, "field 'mTvCreator'");
    target.mTvCreator = finder.castView(view, R.id.tv_creator, "field 'mTvCreator'");
    view = finder.findRequiredView(source, R.id.tv_create_time, "field 'mTvCreateTime'");
    target.mTvCreateTime = finder.castView(view, R.id.tv_create_time, "field 'mTvCreateTime'");
    view = finder.findRequiredView(source, R.id.tv_module, "field 'mTvModule'");
    target.mTvModule = finder.castView(view, R.id.tv_module, "field 'mTvModule'");
    view = finder.findRequiredView(source, R.id.tv_process, "field 'mTvProcess'");
    target.mTvProcess = finder.castView(view, R.id.tv_process, "field 'mTvProcess'");
    view = finder.findRequiredView(source, R.id.tv_sign_time, "field 'mTvSignTime'");
    target.mTvSignTime = finder.castView(view, R.id.tv_sign_time, "field 'mTvSignTime'");
    view = finder.findRequiredView(source, R.id.tv_reason, "field 'mTvReason'");
    target.mTvReason = finder.castView(view, R.id.tv_reason, "field 'mTvReason'");
    view = finder.findRequiredView(source, R.id.tv_remind, "field 'mTvRemind'");
    target.mTvRemind = finder.castView(view, R.id.tv_remind, "field 'mTvRemind'");
    view = finder.findRequiredView(source, R.id.tv_process_state, "field 'mTvProcessState'");
    target.mTvProcessState = finder.castView(view, R.id.tv_process_state, "field 'mTvProcessState'");
    // ll_advice is the only container bound here. The fragment toggles its visibility instead of
    // setting text.
    view = finder.findRequiredView(source, R.id.ll_advice, "field 'mLlAdvice'");
    target.mLlAdvice = finder.castView(view, R.id.ll_advice, "field 'mLlAdvice'");
    view = finder.findRequiredView(source, R.id.et_advice, "field 'mEtAdvice'");
    target.mEtAdvice = finder.castView(view, R.id.et_advice, "field 'mEtAdvice'");
  }

  @Override public void unbind(T target) {
    // The parent clears its fields first, mirroring the order used in bind.
    super.unbind(target);

    // Each bound field is reset to null so the fragment keeps no view references once unbound. Any
    // use of these fields after unbind gets null.
    target.mTvTitle = null;
    target.mTvCreator = null;
    target.mTvCreateTime = null;
    target.mTvModule = null;
    target.mTvProcess = null;
    target.mTvSignTime = null;
    target.mTvReason = null;
    target.mTvRemind = null;
    target.mTvProcessState = null;
    target.mLlAdvice = null;
    target.mEtAdvice = null;
  }
}
