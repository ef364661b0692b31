/*
 * Builds centered confirm dialogs on DialogPlus, each with a title, a message, an optional close
 * icon and a footer holding negative and positive buttons. The nested Builder sets width,
 * background and cancelability, and falls back to dialog_center_content when no content holder was
 * set. create() hands the DialogPlus to the private constructor, which looks up the views and
 * wires the close icon. The static show overloads chain Builder, content, title and buttons, then
 * return the dialog without displaying it. The instance show() displays it, first waiting for any
 * DialogPlus already in the activity. All button taps are throttled with RxView.
 */
package com.gx.tjyc.ui.dialog;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gx.tjyc.R;
import com.gx.tjyc.util2.DensityUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 对话框
 */
public class CenterDialog {


    private final DialogPlus dialog;
    private final ImageView closeIcon;
    private final TextView title;
    private final TextView content;
    private final TextView negativeButton;
    private final TextView positiveButton;

    private CenterDialog(DialogPlus dialog) {
        this.dialog = dialog;
        // Only the close icon is treated as optional: a content layout without R.id.close simply
        // skips the click wiring below.
        this.closeIcon = (ImageView) this.dialog.findViewById(R.id.close);
        this.title = (TextView) this.dialog.findViewById(R.id.title);
        this.content = (TextView) this.dialog.findViewById(R.id.content);
        this.negativeButton = (TextView) this.dialog.findViewById(R.id.negative);
        this.positiveButton = (TextView) this.dialog.findViewById(R.id.positive);
        //单击关闭按钮的事件处理
        if (closeIcon != null) {
            // throttleFirst lets one tap through and drops any further taps for 500 ms, so a quick
            // double tap dismisses only once.
            RxView.clicks(closeIcon)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            CenterDialog.this.dialog.dismiss();
                        }
                    });
        }
    }

    /**
     * 快速创建一个对话框
     */
    public static CenterDialog show(Activity activity, String title, String content,
                                    int gravity,
                                    String negativeText, com.orhanobut.dialogplus.OnClickListener nListener,
                                    String positiveText, com.orhanobut.dialogplus.OnClickListener pListener) {

        // The footer has to be added before create(), since create() builds the DialogPlus from
        // the builder's state at that moment. The result is not shown yet.
        CenterDialog centerDialog = new Builder(activity).setFooter().create().setContent(content, gravity);

        // TextUtils.isEmpty is true for both null and "", so either one hides the title view
        // rather than leaving a blank title.
        if (!TextUtils.isEmpty(title)) {
            centerDialog.getTitle().setVisibility(View.VISIBLE);
            centerDialog.setTitle(title);
        } else {
            centerDialog.getTitle().setVisibility(View.GONE);
        }

        // With no negative text, the negative button keeps whatever visibility the footer layout
        // gives it and gets no handler.
        if (!TextUtils.isEmpty(negativeText)) {
            centerDialog.setNegativeButton(negativeText, nListener);
        }

        // Likewise, an empty positiveText leaves the positive button with its layout text and with
        // no click handler from this class.
        if (!TextUtils.isEmpty(positiveText)) {
            centerDialog.setPositiveButton(positiveText, pListener);
        }
        return centerDialog;
    }

    /**
     * 快速创建一个对话框
     */
    public static CenterDialog show(Activity activity, String title, String content,
                                    int gravity,
                                    boolean canCancel,
                                    String negativeText, com.orhanobut.dialogplus.OnClickListener nListener,
                                    String positiveText, com.orhanobut.dialogplus.OnClickListener pListener) {

        CenterDialog centerDialog = null;
        // Cancelability has to be decided before create(). disableCancel turns off closing by the
        // back key and by outside taps for the dialog built here.
        if (canCancel) {
            centerDialog = new Builder(activity).setFooter().create().setContent(content, gravity);
        } else {
            centerDialog = new Builder(activity).setFooter().disableCancel().create().setContent(content, gravity);
        }
        if (!TextUtils.isEmpty(title)) {
            centerDialog.getTitle().setVisibility(View.VISIBLE);
            centerDialog.setTitle(title);
        } else {
            centerDialog.getTitle().setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(negativeText)) {
            centerDialog.setNegativeButton(negativeText, nListener);
        }

        if (!TextUtils.isEmpty(positiveText)) {
            centerDialog.setPositiveButton(positiveText, pListener);
        }
        return centerDialog;

    }

    /**
     * 快速创建一个对话框
     */
    public static CenterDialog show(Activity activity, String title, String content,
                                    String negativeText, com.orhanobut.dialogplus.OnClickListener nListener,
                                    String positiveText, com.orhanobut.dialogplus.OnClickListener pListener) {
        // Centers the message text; cancelability stays at the Builder's default of true.
        return show(activity, title, content, Gravity.CENTER, negativeText, nListener, positiveText, pListener);
    }


    /**
     * 快速创建一个对话框
     @param canCancel 是否能返回和点击外部关闭对话框
     */
    public static CenterDialog show(Activity activity, String title, String content,
                                    boolean canCancel,
                                    String negativeText, com.orhanobut.dialogplus.OnClickListener nListener,
                                    String positiveText, com.orhanobut.dialogplus.OnClickListener pListener) {
        // Same as the overload above, but with the message text centered.
        return show(activity, title, content, Gravity.CENTER, canCancel, negativeText, nListener, positiveText, pListener);
    }

    public DialogPlus getDialog() {
        return dialog;
    }

    public TextView getTitle() {
        return title;
    }

    public CenterDialog setTitle(CharSequence text) {
        title.setText(text);
        return this;
    }

    /**
     * 设置对话框内容
     */
    public CenterDialog setContent(CharSequence text, int gravity) {
        content.setText(text);
        // The gravity is a Gravity constant for the text inside the message view; for example,
        // Gravity.START aligns lines to the left within the fixed-width box.
        content.setGravity(gravity);
        return this;
    }

    /**
     * 设置对话框否定按钮
     */
    public CenterDialog setNegativeButton(CharSequence text, final com.orhanobut.dialogplus.OnClickListener listener) {
        // Adding a negative button also changes the positive button's background, so how the
        // positive button looks depends on whether this method was called.
        positiveButton.setBackgroundResource(R.drawable.bg_border_corners_br5_transparent_gray);
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(text);
        // A null listener makes the tap just dismiss. Otherwise the listener gets the dialog and
        // the button, and decides for itself whether to dismiss.
        RxView.clicks(negativeButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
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

    public CenterDialog show() {
        // DialogPlus.show() does nothing while another DialogPlus is in the window, as a progress
        // dialog is until its exit animation has ended: this one then shows once that one has gone.
        View shown = ((Activity) content.getContext()).findViewById(R.id.dialogplus_outmost_container);
        // The Activity cast holds because the Builder only takes an Activity. A null lookup means
        // no DialogPlus container is attached, so the dialog shows at once.
        if (shown == null) {
            dialog.show();
        } else {
            // Otherwise the dialog waits for that container to leave the window. The listener
            // fires once, because it removes itself on the first detach.
            shown.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    view.removeOnAttachStateChangeListener(this);
                    // Posting defers the retry until the detach pass has finished. The retried
                    // show() looks the container up again, so if another DialogPlus is still
                    // present it waits once more.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            show();
                        }
                    });
                }
            });
        }
        return this;
    }

    public CenterDialog dismiss() {
        dialog.dismiss();
        return this;
    }

    /**
     * 设置对话框积极按钮
     */
    public CenterDialog setPositiveButton(CharSequence text, final com.orhanobut.dialogplus.OnClickListener listener) {
        // Unlike setNegativeButton, this leaves the button's visibility and background as the
        // layout sets them.
        positiveButton.setText(text);
        RxView.clicks(positiveButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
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

    /**
     * 对话框Builder
     */
    public static class Builder {

        private final com.orhanobut.dialogplus.DialogPlusBuilder builder;

        public Builder(Activity activity) {
            // The width is 75% of the screen width; for example, 1080 px gives 810 px.
            builder = DialogPlus.newDialog(activity)
                    .setContentBackgroundResource(R.drawable.bg_border_corners5_white)//设置背景 圆角5
                    .setContentWidth((int) (DensityUtil.getScreenWidth(activity) * 0.75))//设置宽度百分比
                    .setMargin(0, -1, 0, -1)//设置上下间距等于0
                    .setCancelable(true)//设置外部可点击状态
                    .setGravity(Gravity.CENTER);
        }

        /**
         * 设置积极和消极按钮
         */
        public Builder setFooter() {
            // The footer layout supplies the negative and positive ids that the constructor looks
            // up; without it, those two fields are null.
            builder.setFooter(R.layout.dialog_center_footer);
            return this;
        }

        /**
         * 禁用对话框取消
         */
        public Builder disableCancel() {
            // Overrides the setCancelable(true) from the constructor, as long as it is called
            // before create().
            builder.setCancelable(false);
            return this;
        }

        public CenterDialog create() {
            //如果对话框布局不存在，使用默认布局
            if (!(builder.getHolder() instanceof ViewHolder)) {
                // Default content layout is used only when none was set before create(); getHolder()
                // gives a ListHolder then.
                builder.setContentHolder(new ViewHolder(R.layout.dialog_center_content));
            }
            return new CenterDialog(builder.create());
        }
    }
}
