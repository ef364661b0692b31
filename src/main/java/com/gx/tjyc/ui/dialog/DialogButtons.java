/*
 * Click callback for EditDialog footer buttons, given the dialog and clicked view.
 */
package com.gx.tjyc.ui.dialog;

import android.view.View;

import com.orhanobut.dialogplus.DialogPlus;

public interface DialogButtons {

    interface ButtonClickListener {
        void onClick(DialogPlus dialog, View buttonView);
    }
}
