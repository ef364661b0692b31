/*
 * Gets the entered text and the open dialog; the implementer dismisses it.
 */
package com.gx.tjyc.ui.dialog;

import com.orhanobut.dialogplus.DialogPlus;

/**
 * 多行输入回调
 */
public interface InputDialogCallback {

    void onConfirm(String text, DialogPlus dialog);

    void onCancel(String text, DialogPlus dialog);
}
