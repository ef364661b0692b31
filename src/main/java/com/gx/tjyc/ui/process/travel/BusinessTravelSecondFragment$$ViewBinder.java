/*
 * Connects the views of the second travel-form screen to the fragment's fields and click handler,
 * and later releases them. bind looks up each id in the given source, casts the view to the
 * field's declared type and assigns it. It then attaches one debouncing listener per clickable id,
 * and each listener forwards to the fragment's single onClick, which switches on the view id.
 * unbind is meant to follow bind and clears the thirteen view fields, so the fragment holds no
 * views once its layout is gone.
 */
package com.gx.tjyc.ui.process.travel;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class BusinessTravelSecondFragment$$ViewBinder<T extends BusinessTravelSecondFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an exception carrying the quoted description when the id is
        // absent from source, so every field below is non-null once bind returns. castView does
        // the same when the view is not of the field's type.
        view = finder.findRequiredView(source, R.id.tv_budget_type, "field 'mTvBudgetType'");
        target.mTvBudgetType = finder.castView(view, R.id.tv_budget_type, "field 'mTvBudgetType'");
        view = finder.findRequiredView(source, R.id.tv_accompany, "field 'mTvAccompany'");
        target.mTvAccompany = finder.castView(view, R.id.tv_accompany, "field 'mTvAccompany'");
        view = finder.findRequiredView(source, R.id.tv_notify, "field 'mTvNotify'");
        target.mTvNotify = finder.castView(view, R.id.tv_notify, "field 'mTvNotify'");
        view = finder.findRequiredView(source, R.id.cb_airplane, "field 'mCbAirplane'");
        target.mCbAirplane = finder.castView(view, R.id.cb_airplane, "field 'mCbAirplane'");
        view = finder.findRequiredView(source, R.id.cb_train, "field 'mCbTrain'");
        target.mCbTrain = finder.castView(view, R.id.cb_train, "field 'mCbTrain'");
        view = finder.findRequiredView(source, R.id.cb_ship, "field 'mCbShip'");
        target.mCbShip = finder.castView(view, R.id.cb_ship, "field 'mCbShip'");
        view = finder.findRequiredView(source, R.id.cb_bus, "field 'mCbBus'");
        target.mCbBus = finder.castView(view, R.id.cb_bus, "field 'mCbBus'");
        view = finder.findRequiredView(source, R.id.cb_self_drive, "field 'mCbSelfDrive'");
        target.mCbSelfDrive = finder.castView(view, R.id.cb_self_drive, "field 'mCbSelfDrive'");
        view = finder.findRequiredView(source, R.id.cb_other, "field 'mCbOther'");
        target.mCbOther = finder.castView(view, R.id.cb_other, "field 'mCbOther'");
        view = finder.findRequiredView(source, R.id.et_client_name, "field 'mEtClientName'");
        target.mEtClientName = finder.castView(view, R.id.et_client_name, "field 'mEtClientName'");
        view = finder.findRequiredView(source, R.id.et_client_contacts, "field 'mEtClientContacts'");
        target.mEtClientContacts = finder.castView(view, R.id.et_client_contacts, "field 'mEtClientContacts'");
        view = finder.findRequiredView(source, R.id.et_contact_info, "field 'mEtContactInfo'");
        target.mEtContactInfo = finder.castView(view, R.id.et_contact_info, "field 'mEtContactInfo'");
        view = finder.findRequiredView(source, R.id.et_budget_amount, "field 'mEtBudgetAmount'");
        target.mEtBudgetAmount = finder.castView(view, R.id.et_budget_amount, "field 'mEtBudgetAmount'");
        // The five clickable ids all share the fragment's onClick; each listener passes the
        // clicked view, whose id picks the branch there. DebouncingOnClickListener drops a click
        // that arrives right after another one, so a quick double tap on submit sends one click.
        view = finder.findRequiredView(source, R.id.rl_budget_type, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_accompany, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_process_route, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_notify, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Only the thirteen fields are cleared; the listeners set in bind are not removed here.
     */
    @Override public void unbind(T target) {
        target.mTvBudgetType = null;
        target.mTvAccompany = null;
        target.mTvNotify = null;
        target.mCbAirplane = null;
        target.mCbTrain = null;
        target.mCbShip = null;
        target.mCbBus = null;
        target.mCbSelfDrive = null;
        target.mCbOther = null;
        target.mEtClientName = null;
        target.mEtClientContacts = null;
        target.mEtContactInfo = null;
        target.mEtBudgetAmount = null;
    }
}
