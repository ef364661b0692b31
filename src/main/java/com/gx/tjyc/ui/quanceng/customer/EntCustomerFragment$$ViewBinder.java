/*
 * Puts the fragment's layout views into its fields and sends clicks on five of them to the
 * fragment's single click handler. bind looks up each view by resource id in the given source,
 * casts it to the field's type and stores it on the target. The trade, trade sub-category, region,
 * finance and add-icon views also get a listener that passes the clicked view to target.onClick,
 * which then switches on the view id. unbind clears the same twelve fields.
 */
package com.gx.tjyc.ui.quanceng.customer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

/**
 * T is bound to the fragment type, so bind can write its package-visible view fields and call
 * onClick directly.
 */
public class EntCustomerFragment$$ViewBinder<T extends EntCustomerFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // These lookups are required. The quoted description names the field in the error
        // ButterKnife reports when the id is not found in the source.
        target.mEtContact = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_contact, "field 'mEtContact'"), R.id.et_contact, "field 'mEtContact'");
        target.mEtPosition = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_position, "field 'mEtPosition'"), R.id.et_position, "field 'mEtPosition'");
        target.mEtPhone = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_phone, "field 'mEtPhone'"), R.id.et_phone, "field 'mEtPhone'");
        target.mRvEnt = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_ent, "field 'mRvEnt'"), R.id.rv_ent, "field 'mRvEnt'");
        View view;
        // The found view stays in the local view so one lookup serves both the field cast and the
        // listener. Its description names the field and the method because both depend on this id.
        view = (View) finder.findRequiredView(source, R.id.tv_trade, "field 'mTvTrade' and method 'onClick'");
        target.mTvTrade = (TextView) finder.castView(view, R.id.tv_trade, "field 'mTvTrade'");
        // ButterKnife's debouncing listener drops a click that arrives before the previous one has
        // been handled. A quick double tap therefore does not open the same dialog twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.tv_trade_sub, "field 'mTvTradeSub' and method 'onClick'");
        target.mTvTradeSub = (TextView) finder.castView(view, R.id.tv_trade_sub, "field 'mTvTradeSub'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_region, "field 'mTvRegion' and method 'onClick'");
        target.mTvRegion = (TextView) finder.castView(view, R.id.tv_region, "field 'mTvRegion'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_finance, "field 'mTvFinance' and method 'onClick'");
        target.mTvFinance = (TextView) finder.castView(view, R.id.tv_finance, "field 'mTvFinance'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_add, "field 'mIvAdd' and method 'onClick'");
        target.mIvAdd = (ImageView) finder.castView(view, R.id.iv_add, "field 'mIvAdd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The count text, the add container and the photo grid are stored as fields only and get
        // no click listener.
        target.mTvCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_count, "field 'mTvCount'"), R.id.tv_count, "field 'mTvCount'");
        target.mRlAdd = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_add, "field 'mRlAdd'"), R.id.rl_add, "field 'mRlAdd'");
        target.mRvPhoto = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_photo, "field 'mRvPhoto'"), R.id.rv_photo, "field 'mRvPhoto'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the twelve fields set in bind, so the fragment no longer refers to views
        // after unbinding.
        target.mEtContact = null;
        target.mEtPosition = null;
        target.mEtPhone = null;
        target.mRvEnt = null;
        target.mTvTrade = null;
        target.mTvTradeSub = null;
        target.mTvRegion = null;
        target.mTvFinance = null;
        target.mIvAdd = null;
        target.mTvCount = null;
        target.mRlAdd = null;
        target.mRvPhoto = null;
    }
}
