/*
 * Binds the publish screen's views to the fragment's fields and hooks two of them to its click
 * handler, then clears those fields again. bind looks up each required view in source by id, casts
 * it to the field's type and stores it on target. The info row and the publish button also get a
 * click listener that forwards to target.onClick. unbind nulls the same ten fields so the fragment
 * stops holding views.
 */
package com.gx.tjyc.ui.quanceng.record;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

/**
 * butterknife的辅助类，通过javac的annotation processor来自动完成的。
 * 可以绑定多个View和方法。
 */
public class DemandPublishFragment$$ViewBinder<T extends DemandPublishFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when the id is missing from source; the quoted text names the
        // field for that error, and castView converts the view to the field's declared type.
        target.mTvLocalText = finder.castView(finder.findRequiredView(source, R.id.tv_local_text, "field 'mTvLocalText'"), R.id.tv_local_text, "field 'mTvLocalText'");
        target.mTvTimes = finder.castView(finder.findRequiredView(source, R.id.tv_times, "field 'mTvTimes'"), R.id.tv_times, "field 'mTvTimes'");
        target.mEtShowTitle = finder.castView(finder.findRequiredView(source, R.id.et_show_title, "field 'mEtShowTitle'"), R.id.et_show_title, "field 'mEtShowTitle'");
        target.mEtShowInfo = finder.castView(finder.findRequiredView(source, R.id.et_show_info, "field 'mEtShowInfo'"), R.id.et_show_info, "field 'mEtShowInfo'");
        target.mTvShowText = finder.castView(finder.findRequiredView(source, R.id.tv_show_text, "field 'mTvShowText'"), R.id.tv_show_text, "field 'mTvShowText'");
        target.mCbShowInfo = finder.castView(finder.findRequiredView(source, R.id.cb_show_info, "field 'mCbShowInfo'"), R.id.cb_show_info, "field 'mCbShowInfo'");
        target.mRlShowSwitchButton = finder.castView(finder.findRequiredView(source, R.id.rl_show_switch_button, "field 'mRlShowSwitchButton'"), R.id.rl_show_switch_button, "field 'mRlShowSwitchButton'");
        // This field is a plain View, so the view is cast directly without castView.
        target.mViShowLine = (View) finder.findRequiredView(source, R.id.vi_show_line, "field 'mViShowLine'");
        View view;
        // The view is looked up once and used for both the field and the click listener, which is
        // why the description names both.
        view = finder.findRequiredView(source, R.id.rl_show_info, "field 'mRlShowInfo' and method 'onClick'");
        target.mRlShowInfo = finder.castView(view, R.id.rl_show_info, "field 'mRlShowInfo'");
        // ButterKnife's DebouncingOnClickListener drops quick repeat taps, so one burst of taps
        // runs doClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
                public void doClick(
                    View v
                ) {
                // Both listeners call the same target.onClick, which tells the views apart by id.
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_publish, "field 'mBtnPublish' and method 'onClick'");
        target.mBtnPublish = finder.castView(view, R.id.btn_publish, "field 'mBtnPublish'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
                public void doClick(
                    View v
                ) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // The listeners set in bind stay attached to the views; only the fragment's references are
        // cleared.
        target.mTvLocalText = null;
        target.mTvTimes = null;
        target.mEtShowTitle = null;
        target.mEtShowInfo = null;
        target.mTvShowText = null;
        target.mCbShowInfo = null;
        target.mRlShowSwitchButton = null;
        target.mViShowLine = null;
        target.mRlShowInfo = null;
        target.mBtnPublish = null;
    }
}
