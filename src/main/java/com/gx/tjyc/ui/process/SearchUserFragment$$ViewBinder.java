/*
 * Connects SearchUserFragment's five annotated view fields to views in a source object and
 * disconnects them again. bind uses ButterKnife's Finder to fetch each required view by id, then
 * casts it to the field's type. The clear icon also gets a debounced click listener that forwards
 * to target.onClick. unbind sets the same five fields back to null, so the target no longer holds
 * those views.
 */
package com.gx.tjyc.ui.process;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;
import com.gx.tjyc.base.view.FlowLayout;

public class SearchUserFragment$$ViewBinder<T extends SearchUserFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is missing; the quoted text only names the field in
        // that error message.
        view = finder.findRequiredView(source, R.id.sv, "field \'mInputEditText\'");
        target.mInputEditText = (EditText) finder.castView(view, R.id.sv, "field \'mInputEditText\'");
        view = finder.findRequiredView(source, R.id.delete_icon, "field \'mClearBtn\' and method \'onClick\'");
        target.mClearBtn = (ImageView) finder.castView(view, R.id.delete_icon, "field \'mClearBtn\'");
        // ButterKnife's debouncing listener ignores clicks that come in quick succession, so one
        // tap clears the input once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.quick_search, "field \'mQuickSearch\'");
        target.mQuickSearch = (TextView) finder.castView(view, R.id.quick_search, "field \'mQuickSearch\'");
        view = finder.findRequiredView(source, R.id.label_container, "field \'mFlowLayout\'");
        target.mFlowLayout = (FlowLayout) finder.castView(view, R.id.label_container, "field \'mFlowLayout\'");
        view = finder.findRequiredView(source, R.id.result_list, "field \'mRecyclerView\'");
        // The cast fails if the view behind the id is not of the field's type, so layout ids and
        // field types must stay in step.
        target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.result_list, "field \'mRecyclerView\'");
    }

    /**
     * Only the fields are cleared; the click listener set in bind stays on the view.
     */
    @Override public void unbind(T target) {
        target.mInputEditText = null;
        target.mClearBtn = null;
        target.mQuickSearch = null;
        target.mFlowLayout = null;
        target.mRecyclerView = null;
    }
}
