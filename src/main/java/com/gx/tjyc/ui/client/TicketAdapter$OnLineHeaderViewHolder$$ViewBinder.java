/*
 * Connects the QR image, time, address and head-count views of the online ticket header to an
 * OnLineHeaderViewHolder. bind looks up each required id in the source, and unbind nulls the four
 * fields so the holder stops referencing them.
 */
package com.gx.tjyc.ui.client;

import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class TicketAdapter$OnLineHeaderViewHolder$$ViewBinder<T extends TicketAdapter.OnLineHeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_ticket_2num, "field 'mIvTicket2num'");
    target.mIvTicket2num = finder.castView(view, R.id.iv_ticket_2num, "field 'mIvTicket2num'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'");
    target.mTvAddress = finder.castView(view, R.id.tv_address, "field 'mTvAddress'");
    // The head-count field is bound from activity_people in this header, while the offline header
    // uses tv_people.
    view = finder.findRequiredView(source, R.id.activity_people, "field 'mActivityPeople'");
    target.mActivityPeople = finder.castView(view, R.id.activity_people, "field 'mActivityPeople'");
  }

  @Override public void unbind(T target) {
    target.mIvTicket2num = null;
    target.mTvTime = null;
    target.mTvAddress = null;
    target.mActivityPeople = null;
  }
}
