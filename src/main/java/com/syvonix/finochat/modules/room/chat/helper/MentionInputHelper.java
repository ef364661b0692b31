/*
 * Watches a chat input for a typed @ or ＠, opens a member chooser in non-direct rooms, and maps
 * inserted display names to user ids. The chooser's result returns through insertMentions, which
 * writes the names into the field and records them. getMentionedUserIds later matches outgoing
 * text against that map. onKey, once registered as the field's key listener, deletes a recorded
 * mention as one unit.
 */
package com.syvonix.finochat.modules.room.chat.helper;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.syvonix.finochat.R;
import com.syvonix.finochat.modules.room.chat.ui.RoomActivity;
import com.syvonix.finochat.modules.room.detail.view.RoomMembersActivity;
import com.jakewharton.rxbinding2.widget.RxTextView;
import sj.keyboard.utils.SoftInputUtils;
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.matrix.androidsdk.data.Room;

public class MentionInputHelper implements View.OnKeyListener {

    private RoomActivity activity;

    private EditText editText;

    /**
     * Display name to user id; inserting a name again replaces its id.
     */
    private HashMap<String, String> mentions = new HashMap<>();

    private Room room;

    public MentionInputHelper(final RoomActivity activity, Room room, final String selfUserId, EditText editText) {
        this.activity = activity;
        this.editText = editText;
        this.room = room;
        // Only edits that grow the text while the activity reports no busy input reach
        // openMemberPicker; the event emitted at subscription is skipped.
        RxTextView.textChangeEvents(this.editText)
                .skipInitialValue()
                .filter(event -> isActivityActive(activity, event))
                .filter(event -> isTextAdded(event))
                .subscribe(event -> openMemberPicker(activity, selfUserId, event));
    }

    private void openMemberPicker(RoomActivity activity, String selfUserId, TextViewTextChangeEvent e) throws Exception {
        // Compares only the inserted span: typing @ after "hi " gives start 3, count 1 and selects
        // "@", while pasting "@bob" selects four characters and opens nothing.
        String selectText = e.text().toString();
        if (selectText.length() >= e.start() + e.count() ) {
            selectText = selectText.substring(e.start(), e.start() + e.count());
        }
        if ((TextUtils.equals(selectText, "@") || TextUtils.equals(selectText, "＠")) && !room.getState().is_direct) {
            RoomMembersActivity.startForResult(activity, activity.getString(R.string.choose_to_remind), room.getRoomId(), selfUserId, 3, RoomActivity.getREMIND_REQ_CODE());
        }
    }

    private static boolean isActivityActive(RoomActivity activity, TextViewTextChangeEvent e) throws Exception{
        return !activity.isInputBusy();
    }

    private static boolean isTextAdded(TextViewTextChangeEvent e) throws Exception {
        return e.count() > e.before();
    }

    private void hideKeyboard() {
        SoftInputUtils.hide(editText);
    }

    /**
     * Null when nothing was recorded, otherwise the distinct ids whose name occurs anywhere in
     * text, in no set order; a recorded "Ann" also matches "Anna".
     */
    public ArrayList<String> getMentionedUserIds(String text) {
        ArrayList<String> userIds = null;
        if (mentions.size() > 0) {
            Set<String> set = new HashSet<>();
            for (Map.Entry<String, String> entry : mentions.entrySet()) {
                if (entry.getKey() != null) {
                    if (text.contains(entry.getKey())) {
                        set.add(entry.getValue());
                    }
                }
            }
            userIds = new ArrayList<>(set);
        }
        return userIds;
    }

    public void clearMentions() {
        mentions.clear();
    }

    /**
     * Names pair with ids by index; the first empty name ends the method and skips the keyboard
     * hide.
     */
    public void insertMentions(ArrayList<String> displayNames, ArrayList<String> mentionedUserIds) {
        if (displayNames != null) {
            for (int i = 0; i < displayNames.size(); i++) {
                String displayName = displayNames.get(i);
                if (TextUtils.isEmpty(displayName)) {
                    return;
                }
                if (mentionedUserIds.size() > i) {
                    mentions.put(displayName, mentionedUserIds.get(i));
                }
                // The cursor moves past each insert, so with "hi @" and names Ann, Bo the field
                // becomes "hi @Ann @", then "hi @Ann @Bo ".
                if (TextUtils.isEmpty(editText.getText())) {
                    editText.append(displayName + ": ");
                } else if (i == displayNames.size() - 1) {
                    editText.getText().insert(editText.getSelectionStart(), displayName + " ");
                } else {
                    editText.getText().insert(editText.getSelectionStart(), displayName + " @");
                }
            }
            activity.getWindow().getDecorView().postDelayed(() -> hideKeyboard(), 200);
        }
    }


    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            String content = editText.getText().toString();
            int index = editText.getSelectionEnd();
            // Searches backward from the cursor; max keeps the nearer at sign, and an absent one
            // gives -1.
            int lastAtIndex = Math.max(content.lastIndexOf("@", index), content.lastIndexOf("＠", index));
            if (lastAtIndex >= 0 && lastAtIndex < index) {
                // For "hi @Ann " with the cursor at 8 the key is "Ann", so "@Ann " is deleted and
                // the event consumed, stopping the default one-character delete.
                String key = content.substring(lastAtIndex + 1, index).trim();
                if (mentions.containsKey(key)) {
                    editText.getText().delete(lastAtIndex, index);
                    mentions.remove(key);
                    return true;
                }
            }
        }
        return false;
    }

}
