/*
 * Wraps a DialogPlus as a centered progress box that the back key and outside taps cannot close.
 * The nested Builder fixes its background, the dialog_content_block layout and its size, and can
 * add a cancel listener; build() creates the DialogPlus, and the constructor reads the views from
 * it. The static show methods only build, and the instance show() is what puts the box on screen.
 * setContent can be chained before or after showing.
 */
package com.gx.tjyc.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gx.tjyc.R;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

/**
 * 阻塞对话框
 */
public class BlockDialog {


    private DialogPlus dialog;

    private final ProgressBar progressBar;
    private final TextView content;
    private final TextView description;

    public BlockDialog(DialogPlus dialog) {
        this.dialog = dialog;
        // Views are looked up once from the created dialog, so the content layout must already be
        // set on the builder when this runs.
        this.progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar);
        this.content = (TextView) dialog.findViewById(R.id.content);
        this.description = (TextView) dialog.findViewById(R.id.description);
    }

    /**
     * 创建阻塞对话框
     */
    public static BlockDialog show(Activity activity) {
        // Returns a built but hidden dialog; the caller still calls show() on it to display it.
        return new Builder(activity).build();
    }

    /**
     * 创建带监听器的阻塞对话框
     */
    public static BlockDialog show(Activity activity, com.orhanobut.dialogplus.OnCancelListener listener) {
        Builder builder = new Builder(activity);
        // The listener must reach the builder before build(), because build() creates the
        // DialogPlus from the builder's settings at that moment.
        builder.setListener(listener);
        return builder.build();
    }

    /**
     * 显示对话框
     */
    public BlockDialog show() {
        dialog.show();
        return this;
    }

    /**
     * 设置对话框内容
     */
    public BlockDialog setContent(CharSequence text) {
        // The view is made visible first, so the text appears even if the layout starts it hidden.
        content.setVisibility(View.VISIBLE);
        content.setText(text);
        return this;
    }

    public DialogPlus getDialog() {
        return dialog;
    }

    /**
     * 对话框Builder
     */
    public static class Builder {

        private final com.orhanobut.dialogplus.DialogPlusBuilder builder;

        public Builder(Activity activity) {
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the box sizes itself to its content in
            // both directions.
            builder = DialogPlus.newDialog(activity)
                    .setContentBackgroundResource(R.drawable.bg_border_corners5_black)
                    .setContentHolder(new ViewHolder(R.layout.dialog_content_block))
                    .setCancelable(false)
                    .setGravity(Gravity.CENTER)
                    .setContentWidth(-2)
                    .setContentHeight(-2);
        }

        /**
         * 添加监听器
         */
        public Builder setListener(com.orhanobut.dialogplus.OnCancelListener listener) {
            builder.setOnCancelListener(listener);
            return this;
        }

        /**
         * 创建阻塞对话框
         */
        public BlockDialog build() {
            return new BlockDialog(builder.create());
        }
    }
}
