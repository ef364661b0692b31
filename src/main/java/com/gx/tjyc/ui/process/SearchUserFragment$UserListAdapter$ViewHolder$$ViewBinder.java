/*
 * Fills the three TextView fields of a SearchUserFragment.UserListAdapter.ViewHolder with views
 * from the given item view, each found by id and cast by ButterKnife's Finder; a missing id fails
 * during bind. unbind sets the same three fields back to null.
 */
package com.gx.tjyc.ui.process;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class SearchUserFragment$UserListAdapter$ViewHolder$$ViewBinder<T extends SearchUserFragment.UserListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Reached when the ViewHolder constructor calls ButterKnife.bind with its item view.
    view = finder.findRequiredView(source, R.id.user_name, "field 'mUserName'");
    target.mUserName = (TextView) finder.castView(view, R.id.user_name, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.user_uuid, "field 'mUserUuid'");
    target.mUserUuid = (TextView) finder.castView(view, R.id.user_uuid, "field 'mUserUuid'");
    view = finder.findRequiredView(source, R.id.user_dept, "field 'mUserDept'");
    target.mUserDept = (TextView) finder.castView(view, R.id.user_dept, "field 'mUserDept'");
  }

  @Override
  public void unbind(T target) {
    target.mUserName = null;
    target.mUserUuid = null;
    target.mUserDept = null;
  }
}
