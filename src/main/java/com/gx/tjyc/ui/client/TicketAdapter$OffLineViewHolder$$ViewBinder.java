/*
 * Connects the four views of an offline ticket row to an OffLineViewHolder. bind finds each
 * required view by id and stores it in its field, and unbind clears the same four fields.
 */
package com.gx.tjyc.ui.client;

import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class TicketAdapter$OffLineViewHolder$$ViewBinder<T extends TicketAdapter.OffLineViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_userinfo, "field 'mUserInfo'");
    target.mUserInfo = finder.castView(view, R.id.tv_userinfo, "field 'mUserInfo'");
    // castView converts the found view to the field's declared type, which is RatioImageView here
    // and TextView for the other three fields.
    view = finder.findRequiredView(source, R.id.iv_ticket_2num, "field 'mIvTicket2num'");
    target.mIvTicket2num = finder.castView(view, R.id.iv_ticket_2num, "field 'mIvTicket2num'");
    view = finder.findRequiredView(source, R.id.tv_ticket_num, "field 'mTvTicketNum'");
    target.mTvTicketNum = finder.castView(view, R.id.tv_ticket_num, "field 'mTvTicketNum'");
    view = finder.findRequiredView(source, R.id.tv_ticket_used, "field 'mTvTicketUsed'");
    target.mTvTicketUsed = finder.castView(view, R.id.tv_ticket_used, "field 'mTvTicketUsed'");
  }

  @Override public void unbind(T target) {
    target.mUserInfo = null;
    target.mIvTicket2num = null;
    target.mTvTicketNum = null;
    target.mTvTicketUsed = null;
  }
}
