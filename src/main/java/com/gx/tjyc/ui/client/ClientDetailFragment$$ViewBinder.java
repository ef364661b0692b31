/*
 * Wires the client detail screen's views. bind looks up each required view in source by resource
 * id, casts it to the matching field's type and stores it on the target. It then gives nine
 * clickable views a debounced listener, and every listener forwards to the target's single
 * onClick, which branches on the view id. unbind clears only the eleven stored view fields and
 * leaves the click listeners on the views. Each description string names the field or method a
 * lookup serves, so a missing or mistyped view fails with a message saying which binding broke.
 */
package com.gx.tjyc.ui.client;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

/**
 * T is bounded by ClientDetailFragment, so subclasses reuse these bindings. The target's
 * package-private fields must stay reachable from this package.
 */
public class ClientDetailFragment$$ViewBinder<T extends ClientDetailFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails rather than returning null when the id is absent. Removing or
        // renaming an id in the layout therefore breaks binding at runtime, not later on first
        // use.
        view = finder.findRequiredView(source, R.id.tool_bar, "field 'mToolBar'");
        // castView converts the view to the field's declared type, here Toolbar. A layout element
        // of a different type fails at this point.
        target.mToolBar = finder.castView(view, R.id.tool_bar, "field 'mToolBar'");
        view = finder.findRequiredView(source, R.id.iv_image, "field 'mIvImage'");
        target.mIvImage = finder.castView(view, R.id.iv_image, "field 'mIvImage'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
        target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
        view = finder.findRequiredView(source, R.id.tv_account, "field 'mTvAccount'");
        target.mTvAccount = finder.castView(view, R.id.tv_account, "field 'mTvAccount'");
        view = finder.findRequiredView(source, R.id.tv_zongzichan, "field 'mTvZongzichan'");
        target.mTvZongzichan = finder.castView(view, R.id.tv_zongzichan, "field 'mTvZongzichan'");
        view = finder.findRequiredView(source, R.id.tv_zongshizhi, "field 'mTvZongshizhi'");
        target.mTvZongshizhi = finder.castView(view, R.id.tv_zongshizhi, "field 'mTvZongshizhi'");
        view = finder.findRequiredView(source, R.id.tv_zichan180, "field 'mTvZichan180'");
        target.mTvZichan180 = finder.castView(view, R.id.tv_zichan180, "field 'mTvZichan180'");
        view = finder.findRequiredView(source, R.id.tv_keyongzijin, "field 'mTvKeyongzijin'");
        target.mTvKeyongzijin = finder.castView(view, R.id.tv_keyongzijin, "field 'mTvKeyongzijin'");
        view = finder.findRequiredView(source, R.id.tv_stock, "field 'mTvStock'");
        target.mTvStock = finder.castView(view, R.id.tv_stock, "field 'mTvStock'");
        view = finder.findRequiredView(source, R.id.tv_product, "field 'mTvProduct'");
        target.mTvProduct = finder.castView(view, R.id.tv_product, "field 'mTvProduct'");
        view = finder.findRequiredView(source, R.id.tv_business, "field 'mTvBusiness'");
        target.mTvBusiness = finder.castView(view, R.id.tv_business, "field 'mTvBusiness'");
        // Click-only views are found but not stored in any field. Their description names the
        // method they feed.
        view = finder.findRequiredView(source, R.id.rl_client_baseinfo, "method 'onClick'");
        // DebouncingOnClickListener ignores further clicks until its re-enable has been posted
        // back on the main thread. A quick double tap therefore runs onClick once instead of
        // opening two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // All nine listeners call the same onClick, which branches on clickedView's id.
                // Adding a clickable view needs both a listener here and a case in that switch.
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_zcxx, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_stock, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_product, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_business, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_client_card, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_record, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_activities, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_call, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mToolBar = null;
        target.mIvImage = null;
        target.mTvName = null;
        target.mTvAccount = null;
        target.mTvZongzichan = null;
        target.mTvZongshizhi = null;
        target.mTvZichan180 = null;
        target.mTvKeyongzijin = null;
        target.mTvStock = null;
        target.mTvProduct = null;
        target.mTvBusiness = null;
    }
}
