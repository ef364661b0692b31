/*
 * Wires BoardFilterFragment's view fields and clicks to its layout. bind looks up the root, the
 * ent child panel, the four option grids, the confirm text and the mask by id. findRequiredView
 * makes any missing id fail the bind, and castView converts each view to its field type, while the
 * mask stays a plain View. The confirm view and the mask both forward clicks to the fragment's
 * single onClick, which tells them apart by view id. unbind nulls all eight fields.
 */
package com.gx.tjyc.ui.quanceng;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class BoardFilterFragment$$ViewBinder<T extends BoardFilterFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_root, "field 'mRlRoot'");
        target.mRlRoot = finder.castView(view, R.id.rl_root, "field 'mRlRoot'");
        view = finder.findRequiredView(source, R.id.ll_ent_sub, "field 'mLlEntSub'");
        target.mLlEntSub = finder.castView(view, R.id.ll_ent_sub, "field 'mLlEntSub'");
        view = finder.findRequiredView(source, R.id.rv_ent, "field 'mRvEnt'");
        target.mRvEnt = finder.castView(view, R.id.rv_ent, "field 'mRvEnt'");
        view = finder.findRequiredView(source, R.id.rv_ent_sub, "field 'mRvEntSub'");
        target.mRvEntSub = finder.castView(view, R.id.rv_ent_sub, "field 'mRvEntSub'");
        view = finder.findRequiredView(source, R.id.rv_private, "field 'mRvPrivate'");
        target.mRvPrivate = finder.castView(view, R.id.rv_private, "field 'mRvPrivate'");
        view = finder.findRequiredView(source, R.id.rv_personal, "field 'mRvPersonal'");
        target.mRvPersonal = finder.castView(view, R.id.rv_personal, "field 'mRvPersonal'");
        view = finder.findRequiredView(source, R.id.tv_ok, "field 'mTvOk' and method 'onClick'");
        target.mTvOk = finder.castView(view, R.id.tv_ok, "field 'mTvOk'");
        // DebouncingOnClickListener ignores further clicks until a re-enable it posts to the view
        // has run, so a quick double tap on confirm reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.v_mask, "field 'mVMask' and method 'onClick'");
        target.mVMask = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mRlRoot = null;
        target.mLlEntSub = null;
        target.mRvEnt = null;
        target.mRvEntSub = null;
        target.mRvPrivate = null;
        target.mRvPersonal = null;
        target.mTvOk = null;
        target.mVMask = null;
    }
}
