/*
 * Generated view binding for a customer row holder. bind finds four required text views in the row
 * view and assigns them to the holder's fields, and unbind sets those fields back to null. A
 * missing id makes findRequiredView throw, so the row layout must define all four ids.
 */
package com.gx.tjyc.ui.quanceng;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class QuanZiAdapter$DatalHolder$$ViewBinder<T extends QuanZiAdapter.DatalHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mTvClientName = finder.castView(finder.findRequiredView(source, R.id.tv_client_name, "field 'mTvClientName'"), R.id.tv_client_name, "field 'mTvClientName'");
    target.mTvClientQuan = finder.castView(finder.findRequiredView(source, R.id.tv_client_quan, "field 'mTvClientQuan'"), R.id.tv_client_quan, "field 'mTvClientQuan'");
    target.mTvClientArea = finder.castView(finder.findRequiredView(source, R.id.tv_client_area, "field 'mTvClientArea'"), R.id.tv_client_area, "field 'mTvClientArea'");
    target.mTvClientRecord = finder.castView(finder.findRequiredView(source, R.id.tv_client_record, "field 'mTvClientRecord'"), R.id.tv_client_record, "field 'mTvClientRecord'");
  }

  @Override
  public void unbind(T target) {
    target.mTvClientName = null;
    target.mTvClientQuan = null;
    target.mTvClientArea = null;
    target.mTvClientRecord = null;
  }
}
