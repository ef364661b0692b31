package com.gx.tjyc.ui.dialog;

/**
 * 输入回调
 */
public interface TextInputCallback {

    /**
     * 确定按钮回调
     */
    void onConfirm(String text);


    /**
     * 取消按钮回调
     */
    void onCancel();
}
