/*
 * Binds the six views of the add-customer screen to the fragment's fields by resource id and
 * clears them again. In bind, each view is located with findRequiredView and then cast to the
 * field's widget type. The quoted field name is the text ButterKnife uses in its error when a
 * required view is missing or has the wrong type. In unbind, each field is set to null, so the
 * fragment must null-check a field before it touches it after unbinding.
 */
package com.gx.tjyc.ui.quanceng.customer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class AddCustomerFragment$$ViewBinder<T extends AddCustomerFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_root, "field 'mRlRoot'");
        target.mRlRoot = (RelativeLayout) finder.castView(view, R.id.rl_root, "field 'mRlRoot'");
        view = finder.findRequiredView(source, R.id.et_name, "field 'mEtName'");
        target.mEtName = (EditText) finder.castView(view, R.id.et_name, "field 'mEtName'");
        view = finder.findRequiredView(source, R.id.ll_input, "field 'mLlInput'");
        target.mLlInput = (LinearLayout) finder.castView(view, R.id.ll_input, "field 'mLlInput'");
        view = finder.findRequiredView(source, R.id.rv_type, "field 'mRvType'");
        target.mRvType = (RecyclerView) finder.castView(view, R.id.rv_type, "field 'mRvType'");
        view = finder.findRequiredView(source, R.id.ll_type, "field 'mLlType'");
        target.mLlType = (LinearLayout) finder.castView(view, R.id.ll_type, "field 'mLlType'");
        view = finder.findRequiredView(source, R.id.rv_ent, "field 'mRvEnt'");
        target.mRvEnt = (RecyclerView) finder.castView(view, R.id.rv_ent, "field 'mRvEnt'");
    }

    /**
     * Drops the fragment's references to the views so they are not held after the view is
     * destroyed; unbinding cannot fail.
     */
    @Override
    public void unbind(T target) {
        target.mRlRoot = null;
        target.mEtName = null;
        target.mLlInput = null;
        target.mRvType = null;
        target.mLlType = null;
        target.mRvEnt = null;
    }
}
