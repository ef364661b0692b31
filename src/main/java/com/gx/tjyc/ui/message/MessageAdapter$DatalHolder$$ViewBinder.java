package com.gx.tjyc.ui.message;

import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

/**
 * Each field must exist in item_msg_list under these ids, or binding throws when the holder is
 * created.
 */
public class MessageAdapter$DatalHolder$$ViewBinder<T extends com.gx.tjyc.ui.message.MessageAdapter.DatalHolder> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.rl_content_item, "field 'mRlContentItem'");
		target.mRlContentItem = finder.castView(view, R.id.rl_content_item, "field 'mRlContentItem'");
		view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
		target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
		view = finder.findRequiredView(source, R.id.tv_tag, "field 'tvTag'");
		target.tvTag = finder.castView(view, R.id.tv_tag, "field 'tvTag'");
		view = finder.findRequiredView(source, R.id.dateItem, "field 'dateItem'");
		target.dateItem = finder.castView(view, R.id.dateItem, "field 'dateItem'");
		view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
		target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
	}

	/**
	 * Clears all five references on unbind so the holder does not keep old views.
	 */
	@Override public void unbind(T target) {
		target.mRlContentItem = null;
		target.tvTitle = null;
		target.tvTag = null;
		target.dateItem = null;
		target.tvDate = null;
	}
}
