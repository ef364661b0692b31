/*
 * Binds three views of the message detail layout, by id, into the fields of a
 * MessageDetailFragment, and clears them again. bind looks up each view with findRequiredView, so
 * a layout lacking any of the ids fails at bind time. unbind nulls the same fields.
 */
package com.gx.tjyc.ui.message;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class MessageDetailFragment$$ViewBinder<T extends MessageDetailFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
        target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
        view = finder.findRequiredView(source, R.id.content_container, "field 'mContentContainer'");
        target.mContentContainer = finder.castView(view, R.id.content_container, "field 'mContentContainer'");
    }

    @Override public void unbind(T target) {
        target.mTvTitle = null;
        target.mTvTime = null;
        target.mContentContainer = null;
    }
}
