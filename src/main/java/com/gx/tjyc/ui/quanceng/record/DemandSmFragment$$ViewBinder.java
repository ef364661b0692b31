/*
 * Connects DemandSmFragment's view fields and click handler to the views of a layout source
 * through ButterKnife's Finder. bind looks up each required view by id and casts it into the
 * matching field, then hooks the four clickable rows to the fragment's single onClick; unbind
 * clears the six view fields again. bind needs the layout to already hold every id, and the quoted
 * field or method name is what the lookup reports when an id is missing.
 */
package com.gx.tjyc.ui.quanceng.record;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class DemandSmFragment$$ViewBinder<T extends DemandSmFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each view is looked up and then cast into the field's declared type, such as TextView,
        // EditText, RecyclerView or RelativeLayout, so a layout view of another type fails at this
        // point instead of later.
        view = finder.findRequiredView(source, R.id.tv_begin_time, "field 'mTvBeginTime'");
        target.mTvBeginTime = finder.castView(view, R.id.tv_begin_time, "field 'mTvBeginTime'");
        view = finder.findRequiredView(source, R.id.tv_end_time, "field 'mTvEndTime'");
        target.mTvEndTime = finder.castView(view, R.id.tv_end_time, "field 'mTvEndTime'");
        view = finder.findRequiredView(source, R.id.tv_topic, "field 'mTvTopic'");
        target.mTvTopic = finder.castView(view, R.id.tv_topic, "field 'mTvTopic'");
        view = finder.findRequiredView(source, R.id.detailTv, "field 'mDetailTv'");
        target.mDetailTv = finder.castView(view, R.id.detailTv, "field 'mDetailTv'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.addLabel, "field 'mAddLabel'");
        target.mAddLabel = finder.castView(view, R.id.addLabel, "field 'mAddLabel'");
        // All four rows share one handler; DebouncingOnClickListener suppresses rapid repeat
        // clicks, and the fragment tells the rows apart with view.getId().
        view = finder.findRequiredView(source, R.id.rl_begin_time, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View v
            ) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_end_time, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View v
            ) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_topic, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View v
            ) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_addPic, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View v
            ) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mTvBeginTime = null;
        target.mTvEndTime = null;
        target.mTvTopic = null;
        target.mDetailTv = null;
        target.mRecyclerView = null;
        target.mAddLabel = null;
    }
}
