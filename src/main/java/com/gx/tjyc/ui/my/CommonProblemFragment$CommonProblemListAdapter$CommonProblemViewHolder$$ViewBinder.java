/*
 * Binds the title and the three divider views of one common-problem row to its view holder, and
 * clears them on unbind. The holder's constructor calls ButterKnife.bind, which looks up this
 * binder.
 */
package com.gx.tjyc.ui.my;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class CommonProblemFragment$CommonProblemListAdapter$CommonProblemViewHolder$$ViewBinder<T extends CommonProblemFragment.CommonProblemListAdapter.CommonProblemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_problem_title, "field 'mTvProblemTitle'");
    target.mTvProblemTitle = finder.castView(view, R.id.tv_problem_title, "field 'mTvProblemTitle'");
    view = finder.findRequiredView(source, R.id.line_top, "field 'mLineTop'");
    // The dividers are declared as plain View, so they are assigned without castView; only the
    // title needs the TextView cast.
    target.mLineTop = view;
    view = finder.findRequiredView(source, R.id.line_bottom_1, "field 'mLineBottom1'");
    target.mLineBottom1 = view;
    view = finder.findRequiredView(source, R.id.line_bottom_2, "field 'mLineBottom2'");
    target.mLineBottom2 = view;
  }

  @Override public void unbind(T target) {
    target.mTvProblemTitle = null;
    target.mLineTop = null;
    target.mLineBottom1 = null;
    target.mLineBottom2 = null;
  }
}
