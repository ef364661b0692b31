/*
 * Copies the run-server detail layout's views into the fragment's fields and clears them again.
 * bind looks up each id in source through the ButterKnife finder, then casts the view to the
 * field's declared type. unbind nulls the same thirteen fields, so the fragment no longer points
 * at views from a layout it has let go.
 */
package com.gx.tjyc.ui.message;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gx.tjyc.R;
import com.gx.tjyc.spreadsheet.SpreadSheetLayout;

public class RunServerFragment$$ViewBinder<T extends RunServerFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is required, so a layout missing any of them makes the lookup fail with the quoted
   * field description instead of leaving a null field. The casts go to the field types, TextView,
   * RelativeLayout or SpreadSheetLayout, so changing a view's type in the layout means changing
   * the field too.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_department, "field 'mTvDepartment'");
    target.mTvDepartment = finder.castView(view, R.id.tv_department, "field 'mTvDepartment'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = finder.castView(view, R.id.tv_content, "field 'mTvContent'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.tv_more, "field 'mTvMore'");
    target.mTvMore = finder.castView(view, R.id.tv_more, "field 'mTvMore'");
    view = finder.findRequiredView(source, R.id.rl_notify, "field 'mRlNotify'");
    target.mRlNotify = finder.castView(view, R.id.rl_notify, "field 'mRlNotify'");
    view = finder.findRequiredView(source, R.id.tv_attach, "field 'mTvAttach'");
    target.mTvAttach = finder.castView(view, R.id.tv_attach, "field 'mTvAttach'");
    view = finder.findRequiredView(source, R.id.tv_attach_count, "field 'mTvAttachCount'");
    target.mTvAttachCount = finder.castView(view, R.id.tv_attach_count, "field 'mTvAttachCount'");
    view = finder.findRequiredView(source, R.id.rl_attach, "field 'mRlAttach'");
    target.mRlAttach = finder.castView(view, R.id.rl_attach, "field 'mRlAttach'");
    view = finder.findRequiredView(source, R.id.rl_client_header, "field 'mRlClientHeader'");
    target.mRlClientHeader = finder.castView(view, R.id.rl_client_header, "field 'mRlClientHeader'");
    view = finder.findRequiredView(source, R.id.spreadsheet_layout, "field 'mSpreadsheetLayout'");
    target.mSpreadsheetLayout = finder.castView(view, R.id.spreadsheet_layout, "field 'mSpreadsheetLayout'");
    view = finder.findRequiredView(source, R.id.rl_client, "field 'mRlClient'");
    target.mRlClient = finder.castView(view, R.id.rl_client, "field 'mRlClient'");
    view = finder.findRequiredView(source, R.id.rl_content, "field 'mRlContent'");
    target.mRlContent = finder.castView(view, R.id.rl_content, "field 'mRlContent'");
  }

  /**
   * Every field that bind assigns is nulled here, in the same order. A field added to bind must
   * also be cleared here, or its view stays referenced after unbinding.
   */
  @Override public void unbind(T target) {
    target.mTvTitle = null;
    target.mTvDepartment = null;
    target.mTvContent = null;
    target.mTvTime = null;
    target.mTvMore = null;
    target.mRlNotify = null;
    target.mTvAttach = null;
    target.mTvAttachCount = null;
    target.mRlAttach = null;
    target.mRlClientHeader = null;
    target.mSpreadsheetLayout = null;
    target.mRlClient = null;
    target.mRlContent = null;
  }
}
