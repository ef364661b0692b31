/*
 * Binds the note screen's input box and remaining-count label into ChangeNoteFragment by resource
 * id, failing with the quoted field name if either is missing, and clears both fields on unbind.
 */
package com.gx.tjyc.ui.client;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class ChangeNoteFragment$$ViewBinder<T extends ChangeNoteFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_note, "field 'mEtNote'");
    target.mEtNote = finder.castView(view, R.id.et_note, "field 'mEtNote'");
    view = finder.findRequiredView(source, R.id.tv_note_num, "field 'mTvNoteNum'");
    target.mTvNoteNum = finder.castView(view, R.id.tv_note_num, "field 'mTvNoteNum'");
  }

  @Override public void unbind(T target) {
    target.mEtNote = null;
    target.mTvNoteNum = null;
  }
}
