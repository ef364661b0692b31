/*
 * Builds text-input dialogs on DialogPlus, each with a title, an EditText with an optional length
 * counter, a close icon and a footer holding negative and positive buttons. The nested Builder
 * fixes a centered, non-cancelable box 90% of the screen wide, and falls back to the
 * dialog_with_edittext layout. create() passes the DialogPlus and the Activity to the private
 * constructor, which looks up the views and watches global layout so it can move the box above the
 * soft keyboard. showTextInput builds a single-line field capped at a length that closes itself on
 * confirm or cancel. showMultiLineInput builds a three-line field with no cap and leaves closing
 * to its InputDialogCallback. Both display the dialog before returning.
 */
package com.gx.tjyc.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gx.tjyc.R;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.util.ToastUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 输入对话框
 */
public class EditDialog {

    private DialogPlus dialog;
    /**
     * Kept so that the keyboard listener can work out widths from the screen size.
     */
    private Activity activity;

    private TextView titleView;
    private LinearLayout numberLayout;
    private TextView numberText;
    private TextView maxNumberText;
    private EditText editText;
    private ImageView closeIcon;
    private TextView negativeButton;
    private TextView positiveButton;

    private EditDialog(DialogPlus dialog, Activity act) {
        this.dialog = dialog;
        this.activity = act;

        this.titleView = (TextView) this.dialog.findViewById(R.id.tv_title);
        this.numberLayout = (LinearLayout) this.dialog.findViewById(R.id.ll_tex_num);
        this.numberText = (TextView) this.dialog.findViewById(R.id.tv_text_num);
        this.maxNumberText = (TextView) this.dialog.findViewById(R.id.tv_text_max_num);
        this.editText = (EditText) this.dialog.findViewById(R.id.et_text);
        this.closeIcon = (ImageView) this.dialog.findViewById(R.id.iv_close);
        this.negativeButton = (TextView) this.dialog.findViewById(R.id.negative);
        this.positiveButton = (TextView) this.dialog.findViewById(R.id.positive);
        //监听输入法的关闭
        this.dialog.getHolderView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // This runs on every layout pass of the window, including the passes this listener
                // causes by changing layout params.
                Rect r = new Rect();
                //获取root在窗体的可视区域
                EditDialog.this.dialog.getHolderView().getWindowVisibleDisplayFrame(r);
                //获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
                int rootInvisibleHeight = EditDialog.this.dialog.getHolderView().getRootView().getHeight() - (r.bottom - r.top);
                // The keyboard counts as shown when more than a third of the root height is
                // hidden. For example, a 1920 px root with a 1000 px visible frame hides 920 px,
                // which is above 640, so the keyboard counts as shown.
                final boolean isShownKeyboard = rootInvisibleHeight > EditDialog.this.dialog.getHolderView().getRootView().getHeight() / 3;
                // Only a change in hidden height acts. The pass that setLayoutParams triggers
                // below sees the same height and does nothing, which avoids reapplying params on
                // every pass.
                if (rootInvisibleHeight != lastKeyboardHeight) {
                    lastKeyboardHeight = rootInvisibleHeight;
                    if (isShownKeyboard) {
                        // A throwaway builder is made only to get content params with the same
                        // width and margins but bottom-centered gravity; no second dialog is
                        // created from it.
                        FrameLayout.LayoutParams layoutParams = DialogPlus.newDialog(EditDialog.this.activity)
                                .setContentBackgroundResource(R.drawable.bg_border_corners5_white)//设置背景 圆角5
                                .setContentWidth((int) (DensityUtil.getScreenWidth(EditDialog.this.activity) * 0.9))//设置宽度百分比
                                .setMargin(0, -1, 0, -1)//设置上下间距等于0
                                .setCancelable(true)//设置外部可点击状态
                                .setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).getContentParams();
                        // Setting the bottom margin to the hidden height lifts the box so it sits
                        // just above the keyboard, e.g. 920 px in the example above.
                        layoutParams.bottomMargin = lastKeyboardHeight;
                        EditDialog.this.dialog.getHolderView().setLayoutParams(layoutParams);
                    } else {
                        // When the keyboard is gone, the params are rebuilt the way the Builder
                        // sets them, centered, which returns the box to the middle.
                        com.orhanobut.dialogplus.DialogPlusBuilder builder = DialogPlus.newDialog(EditDialog.this.activity)
                                .setContentBackgroundResource(R.drawable.bg_border_corners5_white)//设置背景 圆角5
                                .setContentWidth((int) (DensityUtil.getScreenWidth(EditDialog.this.activity) * 0.9))//设置宽度百分比
                                .setMargin(0, -1, 0, -1)//设置上下间距等于0
                                .setCancelable(true)//设置外部可点击状态
                                .setGravity(Gravity.CENTER);
                        EditDialog.this.dialog.getHolderView().setLayoutParams(builder.getContentParams());
                    }
                }

            }
        });
    }

    /**
     * The hidden height from the last pass that changed it. It is 0 until a layout pass first sees
     * a nonzero height.
     */
    private int lastKeyboardHeight;

    /**
     * 显示对话框
     *
     * @param txtCl        = 积极按钮文本颜色
     * @param callback     = 回调
     */
    public static void showTextInput(final Activity act, String title, String content, final int maxLength, String positiveText,
                                     int txtCl, final TextInputCallback callback) {
        // Cancelling through the library only dismisses the dialog; TextInputCallback.onCancel is
        // reached only through the negative button.
        final EditDialog editDialog = new Builder(act).setListener(new com.orhanobut.dialogplus.OnCancelListener() {

            @Override
            public void onCancel(DialogPlus dialog) {
                dialog.dismiss();
            }
        }).setFooter().create();

        if (!StringUtils.isEmpty(title)) {
            editDialog.getTitleView().setText(title);
        }
        // The counter starts at the length of the initial content, so "abc" shows 3 next to
        // maxLength.
        if (!StringUtils.isEmpty(content)) {
            editDialog.getNumberText().setText(content.length() + "");
        }
        editDialog.getMaxNumberText().setText(maxLength+"");
        // The initial text is set before the watcher below is attached, so it is not trimmed to
        // maxLength here.
        if (!StringUtils.isEmpty(content)) {
            editDialog.getEditText().setText(content);
        }
        editDialog.getEditText().requestFocus();
        editDialog.getEditText().setMaxLines(1);
        //文本监听 限制长度
        editDialog.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit that goes over maxLength is cut back to the first maxLength characters.
                // For example, with maxLength 10, a paste reaching 13 characters keeps characters
                // 0 to 9, and a cursor at 13 moves to 10.
                Editable editable = editDialog.getEditText().getText();
                int len = editable.length();
                if (len > maxLength) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, maxLength);
                    // setText re-enters afterTextChanged. That nested pass finds the length within
                    // maxLength and only updates the counter.
                    editDialog.getEditText().setText(newStr);
                    editable = editDialog.getEditText().getText();
                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);
                }
                // The counter is refreshed after every edit, whether or not the text was trimmed.
                editDialog.getNumberText().setText(editable.length()+"");
            }
        });
        editDialog.getEditText().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back clears focus but returns false, so the key event is not consumed and goes
                // on being dispatched.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    editDialog.getEditText().clearFocus();//返回后，清除焦点
                }
                return false;
            }
        });
        // Clears FLAG_ALT_FOCUSABLE_IM on the activity window; under the platform's rules, this
        // makes a focusable window one that interacts with the input method.
        act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // A value of 0 keeps the layout's color; any other value is read as a color resource id.
        if (txtCl != 0) {
            editDialog.getPositiveButton().setTextColor(act.getResources().getColor(txtCl));
        }
        //设置积极按钮事件处理
        editDialog.setPositiveButton(StringUtils.isEmpty(positiveText) ? "确定" : positiveText, new DialogButtons.ButtonClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View v) {
                // Empty input shows a toast and keeps the dialog open, so onConfirm never receives
                // an empty string.
                if (StringUtils.isEmpty(editDialog.getEditText().getText().toString())) {
                    ToastUtils.showMessage("输入不能为空");
                } else {
                    // The keyboard is hidden before dismissing. The text is read after dismiss,
                    // since the EditText still holds it.
                    DensityUtil.hideSoftInput((Context) act, v);
                    dialog.dismiss();
                    if (callback != null) {
                        callback.onConfirm(editDialog.getEditText().getText().toString());
                    }
                }
            }
        });
        // The negative button always reads 取消 here, and it always hides the keyboard and dismisses
        // before calling onCancel.
        editDialog.setNegativeButton("取消", new DialogButtons.ButtonClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                DensityUtil.hideSoftInput((Context) act, view);
                dialog.dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        editDialog.show();
    }

    /**
     * 显示对话框
     */
    public static void showMultiLineInput(final Activity act,
                                          String title,
                                          String content,
                                          String positiveText,
                                          int positiveTxtCl,
                                          String negativeText,
                                          int negativeTxtCl,
                                          final InputDialogCallback callback) {
        // As in showTextInput, a library cancel only dismisses, with neither callback invoked.
        final EditDialog editDialog = new Builder(act).setListener(new com.orhanobut.dialogplus.OnCancelListener() {

            @Override
            public void onCancel(DialogPlus dialog1) {
                dialog1.dismiss();
            }
        }).setFooter().create();

        if (!StringUtils.isEmpty(title)) {
            editDialog.getTitleView().setText(title);
        }
        if (!StringUtils.isEmpty(content)) {
            editDialog.getNumberText().setText(content.length() + "");
        }
        // The counter is hidden in this mode, and no watcher limits the length, although
        // numberText is still filled in above.
        editDialog.getNumberLayout().setVisibility(View.GONE);
        if (!StringUtils.isEmpty(content)) {
            editDialog.getEditText().setText(content);
        }
        // The close icon dismisses directly, with neither callback invoked.
        editDialog.getCloseIcon().setVisibility(View.VISIBLE);
        editDialog.getCloseIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editDialog.getDialog().dismiss();
            }
        });
        editDialog.getEditText().requestFocus();
        // Up to three lines are shown, in a field 100 dp tall that is converted to pixels for the
        // device.
        editDialog.getEditText().setMaxLines(3);
        editDialog.getEditText().setHeight(DensityUtil.dip2px(act, 100.0F));
        editDialog.getEditText().setBackgroundDrawable(act.getResources().getDrawable(R.drawable.bg_corners5_white));
        editDialog.getEditText().setHint("在这里输入内容");
        editDialog.getEditText().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    editDialog.getEditText().clearFocus();//返回后，清除焦点
                }
                return false;
            }
        });
        act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        if (positiveTxtCl != 0) {
            editDialog.getPositiveButton().setTextColor(act.getResources().getColor(positiveTxtCl));
        }
        //设置积极按钮事件处理
        editDialog.setPositiveButton(StringUtils.isEmpty(positiveText) ? "确定" : positiveText, new DialogButtons.ButtonClickListener() {
            @Override
            public void onClick(DialogPlus dialog1, View v) {
                // Unlike showTextInput, neither button dismisses here: the callback gets the text
                // and the dialog, and must dismiss it itself. Empty text is passed through. With a
                // null callback, the buttons only hide the keyboard.
                DensityUtil.hideSoftInput((Context) act, v);
                if (callback != null) {
                    callback.onConfirm(editDialog.getEditText().getText().toString(), dialog1);
                }

            }
        });
        //设置消极按钮事件处理
        if (negativeTxtCl != 0) {
            // The color is set before setNegativeButton, which changes only the positive button's
            // background and leaves this color alone.
            editDialog.getNegativeButton().setTextColor(act.getResources().getColor(negativeTxtCl));
        }
        editDialog.setNegativeButton(StringUtils.isEmpty(negativeText) ? "取消" : negativeText, new DialogButtons.ButtonClickListener() {
            @Override
            public void onClick(DialogPlus dialog1, View view) {
                DensityUtil.hideSoftInput((Context) act, view);
                if (callback != null) {
                    callback.onCancel(editDialog.getEditText().getText().toString(), dialog1);
                }
            }
        });
        editDialog.show();
    }

    public EditDialog setNegativeButton(CharSequence text, final DialogButtons.ButtonClickListener listener) {
        // Showing a negative button swaps the positive button's background as well.
        positiveButton.setBackgroundResource(R.drawable.bg_border_corners_br5_transparent_gray);
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(text);
        // Taps within 1000 ms of the last accepted one are dropped. A null listener makes the tap
        // dismiss; otherwise the listener decides.
        RxView.clicks(negativeButton)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (listener != null) {
                            listener.onClick(dialog, negativeButton);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });

        return this;
    }

    public DialogPlus getDialog() {
        return dialog;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public EditDialog setPositiveButton(CharSequence text, final DialogButtons.ButtonClickListener listener) {
        positiveButton.setText(text);
        // Uses the same 1000 ms throttle and null-listener dismiss; visibility and background are
        // left as the layout sets them.
        RxView.clicks(positiveButton)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (listener != null) {
                            listener.onClick(dialog, positiveButton);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });

        return this;
    }

    public LinearLayout getNumberLayout() {
        return numberLayout;
    }

    public TextView getNumberText() {
        return numberText;
    }

    public TextView getMaxNumberText() {
        return maxNumberText;
    }

    public EditText getEditText() {
        return editText;
    }

    public ImageView getCloseIcon() {
        return closeIcon;
    }

    public TextView getNegativeButton() {
        return negativeButton;
    }

    public TextView getPositiveButton() {
        return positiveButton;
    }

    /**
     * 显示对话框
     */
    public EditDialog show() {
        dialog.show();
        return this;
    }

    /**
     * 对话框Builder
     */
    public static class Builder {
        private final com.orhanobut.dialogplus.DialogPlusBuilder builder;
        private Activity activity;

        public Builder(Activity activity) {
            // The width is 90% of the screen width, e.g. 1080 px gives 972 px. The keyboard
            // listener rebuilds this same width whenever it moves the box.
            builder = DialogPlus.newDialog(activity)
                    .setContentBackgroundResource(R.drawable.bg_border_corners5_white)//设置背景 圆角5
                    .setContentWidth((int) (DensityUtil.getScreenWidth(activity) * 0.9))//设置宽度百分比
                    .setMargin(0, -1, 0, -1)//设置上下间距等于0
                    .setCancelable(false)//设置外部可点击状态
                    .setGravity(Gravity.CENTER);
            // Stored for create(), which hands it to the dialog for its keyboard listener.
            this.activity = activity;
        }

        /**
         * 设置积极和消极按钮
         */
        public Builder setFooter() {
            // The footer layout supplies the negative and positive ids that the constructor looks
            // up.
            builder.setFooter(R.layout.dialog_center_footer);
            return this;
        }

        /**
         * 添加监听器
         */
        public Builder setListener(final com.orhanobut.dialogplus.OnCancelListener listener) {
            builder.setOnCancelListener(listener);
            return this;
        }

        public EditDialog create() {
            //如果对话框布局不存在，使用默认布局
            if (!(builder.getHolder() instanceof ViewHolder)) {
                // Default edit layout is used only when none was set before create(); getHolder()
                // gives a ListHolder then.
                builder.setContentHolder(new ViewHolder(R.layout.dialog_with_edittext));
            }
            // setFooter and setListener must come before this, since the DialogPlus is built here
            // from the builder's settings.
            return new EditDialog(builder.create(), this.activity);
        }
    }
}
