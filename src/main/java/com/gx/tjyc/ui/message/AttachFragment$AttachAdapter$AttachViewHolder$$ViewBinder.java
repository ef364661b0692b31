/*
 * Fills an attachment row holder's five view fields from its item layout: the row container, icon,
 * name text, size text and divider. Every lookup is required, so a layout without one of these ids
 * fails at bind time. castView converts each view to its field's type, and unbind nulls all five.
 */
package com.gx.tjyc.ui.message;

import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class AttachFragment$AttachAdapter$AttachViewHolder$$ViewBinder<T extends com.gx.tjyc.ui.message.AttachFragment.AttachAdapter.AttachViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.item, "field 'rlItem'");
		target.rlItem = finder.castView(view, R.id.item, "field 'rlItem'");
		view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
		target.ivIcon = finder.castView(view, R.id.iv_icon, "field 'ivIcon'");
		view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
		target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
		view = finder.findRequiredView(source, R.id.tv_size, "field 'tvSize'");
		target.tvSize = finder.castView(view, R.id.tv_size, "field 'tvSize'");
		view = finder.findRequiredView(source, R.id.line, "field 'line'");
		// No cast is needed because the divider field is declared as a plain View.
		target.line = view;
	}

	@Override public void unbind(T target) {
		target.rlItem = null;
		target.ivIcon = null;
		target.tvName = null;
		target.tvSize = null;
		target.line = null;
	}
}
