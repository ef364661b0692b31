/*
 * Looks up the message list RecyclerView and the SwipeRefreshLayout in the inflated source and
 * stores them in the matching MessageFragment fields, failing through findRequiredView when an id
 * is absent. unbind nulls both fields, so the fragment holds neither view afterward.
 */
package com.gx.tjyc.ui.message;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class MessageFragment$$ViewBinder<T extends MessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_messageList, "field 'mRvMessageList'");
    target.mRvMessageList = finder.castView(view, R.id.rv_messageList, "field 'mRvMessageList'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.mRvMessageList = null;
    target.mRefreshLayout = null;
  }
}
