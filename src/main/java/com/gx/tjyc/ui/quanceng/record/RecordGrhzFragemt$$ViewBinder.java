/*
 * Binds the views of RecordGrhzFragemt's layout into its fields and wires its click handling. bind
 * looks up each required id through the Finder, casts the view to the field's type and stores it
 * on the target. Four views (demand title, real-time row, topic row, add-picture icon) get
 * listeners that forward to target.onClick. unbind nulls the same twelve fields.
 */
package com.gx.tjyc.ui.quanceng.record;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;
import com.gx.tjyc.ui.view.CustomRadioGroup;

public class RecordGrhzFragemt$$ViewBinder<T extends RecordGrhzFragemt> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// Reused for the ids that need a listener, so the found view can be both cast into a field
		// and given a listener.
		View view;
		// findRequiredView fails with the given description if the id is absent from the layout,
		// so each id here must exist in the inflated layout.
		target.mTvRealTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_real_time, "field 'mTvRealTime'"), R.id.tv_real_time,
				"field 'mTvRealTime'");
		target.mTvTopic = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_topic, "field 'mTvTopic'"), R.id.tv_topic, "field 'mTvTopic'");
		target.mGroupMode = (CustomRadioGroup) finder.castView((View) finder.findRequiredView(source, R.id.group_mode, "field 'mGroupMode'"), R.id.group_mode, "field 'mGroupMode'");
		target.mRbDoneTrue = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.rb_done_true, "field 'mRbDoneTrue'"), R.id.rb_done_true, "field 'mRbDoneTrue'");
		target.mRbDomeFalse = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.rb_done_false, "field 'mRbDomeFalse'"), R.id.rb_done_false, "field 'mRbDomeFalse'");
		target.mRgDemandDone = (RadioGroup) finder.castView((View) finder.findRequiredView(source, R.id.rg_demand_done, "field 'mRgDemandDone'"), R.id.rg_demand_done, "field 'mRgDemandDone'");
		// tv_demand_title is both a field and a click source, which is why its description names
		// both the field and the method.
		view = (View) finder.findRequiredView(source, R.id.tv_demand_title, "field 'mTvDemandTitle' and method 'onClick'");
		target.mTvDemandTitle = (TextView) finder.castView(view, R.id.tv_demand_title, "field 'mTvDemandTitle'");
		// DebouncingOnClickListener suppresses rapid repeat clicks before forwarding, so a double
		// tap does not open a screen twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		target.mEtNumbers = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_numbers, "field 'mEtNumbers'"), R.id.et_numbers, "field 'mEtNumbers'");
		target.mLlChoosenTrue = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_choosen_true, "field 'mLlChoosenTrue'"), R.id.ll_choosen_true, "field 'mLlChoosenTrue'");
		target.mDetailTv = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.detailTv, "field 'mDetailTv'"), R.id.detailTv, "field 'mDetailTv'");
		target.mAddLabel = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.addLabel, "field 'mAddLabel'"), R.id.addLabel, "field 'mAddLabel'");
		target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'"), R.id.recyclerView, "field 'mRecyclerView'");
		// rl_real_time, rl_topic and iv_addPic are only click sources; no field holds them, so
		// unbind has nothing to clear for them.
		view = (View) finder.findRequiredView(source, R.id.rl_real_time, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.rl_topic, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.iv_addPic, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
	}

	@Override
	public void unbind(T target) {
		target.mTvRealTime = null;
		target.mTvTopic = null;
		target.mGroupMode = null;
		target.mRbDoneTrue = null;
		target.mRbDomeFalse = null;
		target.mRgDemandDone = null;
		target.mTvDemandTitle = null;
		target.mEtNumbers = null;
		target.mLlChoosenTrue = null;
		target.mDetailTv = null;
		target.mAddLabel = null;
		target.mRecyclerView = null;
	}
}
