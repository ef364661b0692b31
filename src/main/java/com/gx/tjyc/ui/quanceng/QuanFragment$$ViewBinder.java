/*
 * Generated view binding for QuanFragment: bind looks up the three header text views and the board
 * row in the inflated view and stores them in the fragment's fields. It routes clicks on the
 * circle label and the board row to the fragment's onClick, and unbind clears the stored fields.
 */
package com.gx.tjyc.ui.quanceng;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class QuanFragment$$ViewBinder<T extends QuanFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, so the layout must contain every id used
    // here.
    view = finder.findRequiredView(source, R.id.tv_quanzi, "field 'mTvQuanzi' and method 'onClick'");
    target.mTvQuanzi = finder.castView(view, R.id.tv_quanzi, "field 'mTvQuanzi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvKanban = finder.castView(finder.findRequiredView(source, R.id.tv_kanban, "field 'mTvKanban'"), R.id.tv_kanban, "field 'mTvKanban'");
    target.mTvBoardDataCount = finder.castView(finder.findRequiredView(source, R.id.tv_board_data_count, "field 'mTvBoardDataCount'"), R.id.tv_board_data_count, "field 'mTvBoardDataCount'");
    // The board row is only a click target and is not kept in a field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.rl_kanban, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTvQuanzi = null;
    target.mTvKanban = null;
    target.mTvBoardDataCount = null;
  }
}
