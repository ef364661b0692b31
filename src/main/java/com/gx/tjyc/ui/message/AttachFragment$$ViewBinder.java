/*
 * Looks up the view with id list in the source, casts it, and assigns it to the fragment's mList,
 * failing if the view is absent; unbind clears that reference.
 */
package com.gx.tjyc.ui.message;

import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class AttachFragment$$ViewBinder<T extends com.gx.tjyc.ui.message.AttachFragment> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.list, "field 'mList'");
		target.mList = finder.castView(view, R.id.list, "field 'mList'");
	}

	@Override public void unbind(T target) {
		target.mList = null;
	}
}
