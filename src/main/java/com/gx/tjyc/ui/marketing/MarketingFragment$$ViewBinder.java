/*
 * Wires MarketingFragment's three entry images to its onClick handler. ButterKnife's debouncing
 * listener turns a quick burst of taps into a single click. findRequiredView fails with the given
 * description if the layout lacks any of the three ids.
 */
package com.gx.tjyc.ui.marketing;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class MarketingFragment$$ViewBinder<T extends MarketingFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_channel, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_poster, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_content, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Nothing to clear: bind stores no view references on the target, only listeners on the views
     * themselves.
     */
    @Override
    public void unbind(T target) {
    }
}
