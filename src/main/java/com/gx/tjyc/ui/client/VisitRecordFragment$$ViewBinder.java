/*
 * Binds VisitRecordFragment's form views and click handling. Each widget is looked up in the
 * inflated layout by its resource id and stored in the matching fragment field. Clicks on the
 * title, time row, place row and save button all go to the fragment's single onClick method, which
 * tells them apart by view id. unbind clears the fields again.
 */
package com.gx.tjyc.ui.client;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

/**
 * Typed on the concrete fragment so that it can write the fragment's package-visible fields
 * directly.
 */
public class VisitRecordFragment$$ViewBinder<T extends com.gx.tjyc.ui.client.VisitRecordFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the root that finder searches. A required view that is absent makes
     * findRequiredView fail, and the quoted text names the field and method that expected it.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle' and method 'onClick'");
        target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
        // The debouncing listener drops a rapid repeat click before handing the click to the
        // fragment, so one tap cannot open two dialogs or send two saves.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View v
            ) {
                target.onClick(v);
            }
        });
        // The spinner, date label, address label and content editor get no listener. They are only
        // read or written by the fragment's own code.
        target.mSpnVisitType = finder.castView(finder.findRequiredView(source, R.id.spn_visit_type, "field 'mSpnVisitType'"), R.id.spn_visit_type, "field 'mSpnVisitType'");
        target.mTvDate = finder.castView(finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'"), R.id.tv_date, "field 'mTvDate'");
        view = finder.findRequiredView(source, R.id.ll_time, "field 'mLlTime' and method 'onClick'");
        target.mLlTime = finder.castView(view, R.id.ll_time, "field 'mLlTime'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View v
            ) {
                target.onClick(v);
            }
        });
        target.mTvVisitAddress = finder.castView(finder.findRequiredView(source, R.id.tv_visit_address, "field 'mTvVisitAddress'"), R.id.tv_visit_address, "field 'mTvVisitAddress'");
        view = finder.findRequiredView(source, R.id.ll_place, "field 'mLlPlace' and method 'onClick'");
        target.mLlPlace = finder.castView(view, R.id.ll_place, "field 'mLlPlace'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View v
            ) {
                target.onClick(v);
            }
        });
        target.mEtVisitContent = finder.castView(finder.findRequiredView(source, R.id.et_visit_content, "field 'mEtVisitContent'"), R.id.et_visit_content, "field 'mEtVisitContent'");
        view = finder.findRequiredView(source, R.id.btn_save, "field 'mBtnSave' and method 'onClick'");
        target.mBtnSave = finder.castView(view, R.id.btn_save, "field 'mBtnSave'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View v
            ) {
                target.onClick(v);
            }
        });
    }

    /**
     * Nulls every bound field so the fragment keeps no reference to the views. The click listeners
     * set in bind stay attached to the views themselves.
     */
    @Override public void unbind(T target) {
        target.mTvTitle = null;
        target.mSpnVisitType = null;
        target.mTvDate = null;
        target.mLlTime = null;
        target.mTvVisitAddress = null;
        target.mLlPlace = null;
        target.mEtVisitContent = null;
        target.mBtnSave = null;
    }
}
