/*
 * Connects ClientZichanFragment's sixteen TextView fields to their views: bind finds each id in
 * the given source and casts it to TextView, and unbind sets every field back to null. Each lookup
 * is independent of the others, so the order of the pairs does not matter, but every id must exist
 * in the inflated layout.
 */
package com.gx.tjyc.ui.client;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class ClientZichanFragment$$ViewBinder<T extends ClientZichanFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws with the quoted field description when its id is missing,
   * and castView throws the same way when the view is not a TextView. Binding therefore stops at
   * the first bad id and leaves the later fields unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_zzc, "field 'mTvZzc'");
    target.mTvZzc = finder.<TextView>castView(view, R.id.tv_zzc, "field 'mTvZzc'");
    view = finder.findRequiredView(source, R.id.tv_xjzc, "field 'mTvXjzc'");
    target.mTvXjzc = finder.<TextView>castView(view, R.id.tv_xjzc, "field 'mTvXjzc'");
    view = finder.findRequiredView(source, R.id.tv_zcfz, "field 'mTvZcfz'");
    target.mTvZcfz = finder.<TextView>castView(view, R.id.tv_zcfz, "field 'mTvZcfz'");
    view = finder.findRequiredView(source, R.id.tv_zc180, "field 'mTvZc180'");
    target.mTvZc180 = finder.<TextView>castView(view, R.id.tv_zc180, "field 'mTvZc180'");
    view = finder.findRequiredView(source, R.id.tv_kyzj, "field 'mTvKyzj'");
    target.mTvKyzj = finder.<TextView>castView(view, R.id.tv_kyzj, "field 'mTvKyzj'");
    // Field names mirror the ids, so adding a view means adding its pair here, a line in unbind
    // and the matching field.
    view = finder.findRequiredView(source, R.id.tv_total_money, "field 'mTvTotalMoney'");
    target.mTvTotalMoney = finder.<TextView>castView(view, R.id.tv_total_money, "field 'mTvTotalMoney'");
    view = finder.findRequiredView(source, R.id.tv_total_price, "field 'mTvTotalPrice'");
    target.mTvTotalPrice = finder.<TextView>castView(view, R.id.tv_total_price, "field 'mTvTotalPrice'");
    view = finder.findRequiredView(source, R.id.tv_gpsz, "field 'mTvGpsz'");
    target.mTvGpsz = finder.<TextView>castView(view, R.id.tv_gpsz, "field 'mTvGpsz'");
    view = finder.findRequiredView(source, R.id.tv_jjsz, "field 'mTvJjsz'");
    target.mTvJjsz = finder.<TextView>castView(view, R.id.tv_jjsz, "field 'mTvJjsz'");
    view = finder.findRequiredView(source, R.id.tv_xjsz, "field 'mTvXjsz'");
    target.mTvXjsz = finder.<TextView>castView(view, R.id.tv_xjsz, "field 'mTvXjsz'");
    view = finder.findRequiredView(source, R.id.tv_saed, "field 'mTvSaed'");
    target.mTvSaed = finder.<TextView>castView(view, R.id.tv_saed, "field 'mTvSaed'");
    view = finder.findRequiredView(source, R.id.tv_haed, "field 'mTvHaed'");
    target.mTvHaed = finder.<TextView>castView(view, R.id.tv_haed, "field 'mTvHaed'");
    view = finder.findRequiredView(source, R.id.tv_qtsz, "field 'mTvQtsz'");
    target.mTvQtsz = finder.<TextView>castView(view, R.id.tv_qtsz, "field 'mTvQtsz'");
    // tv_account is bound like the others; its label prefix is added later in bindData.
    view = finder.findRequiredView(source, R.id.tv_account, "field 'mTvAccount'");
    target.mTvAccount = finder.<TextView>castView(view, R.id.tv_account, "field 'mTvAccount'");
    view = finder.findRequiredView(source, R.id.tv_rzfz, "field 'mTvRzfz'");
    target.mTvRzfz = finder.<TextView>castView(view, R.id.tv_rzfz, "field 'mTvRzfz'");
    view = finder.findRequiredView(source, R.id.tv_rqfz, "field 'mTvRqfz'");
    target.mTvRqfz = finder.<TextView>castView(view, R.id.tv_rqfz, "field 'mTvRqfz'");
  }

  /**
   * Runs when the view is torn down; clearing all sixteen fields keeps the fragment from holding
   * the old views, and any access before the next bind sees null.
   */
  @Override public void unbind(T target) {
    target.mTvZzc = null;
    target.mTvXjzc = null;
    target.mTvZcfz = null;
    target.mTvZc180 = null;
    target.mTvKyzj = null;
    target.mTvTotalMoney = null;
    target.mTvTotalPrice = null;
    target.mTvGpsz = null;
    target.mTvJjsz = null;
    target.mTvXjsz = null;
    target.mTvSaed = null;
    target.mTvHaed = null;
    target.mTvQtsz = null;
    target.mTvAccount = null;
    target.mTvRzfz = null;
    target.mTvRqfz = null;
  }
}
