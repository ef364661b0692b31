/*
 * Builds a DialogPlus that sits at the bottom of the screen on a white background. It is wrapped
 * so that show() returns the wrapper for chaining. Content and footer layouts are resource ids
 * handed to the Builder, and build() then creates the DialogPlus once from those settings.
 */
package com.gx.tjyc.ui.dialog;

import android.app.Activity;
import android.view.Gravity;

import com.gx.tjyc.R;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

public class BottomDialog {


    private DialogPlus dialog;

    private BottomDialog(DialogPlus dialog) {
        this.dialog = dialog;
    }

    public DialogPlus getDialog() {
        return dialog;
    }

    /**
     * 显示对话框
     */
    public BottomDialog show() {
        dialog.show();
        return this;
    }

    /**
     * 对话框Builder
     */
    public static class Builder {

        private final com.orhanobut.dialogplus.DialogPlusBuilder builder;

        public Builder(Activity activity) {
            builder = DialogPlus.newDialog(activity)
                    .setContentBackgroundResource(R.color.white)
                    .setGravity(Gravity.BOTTOM);
        }

        public Builder setLayout(int resId) {
            // This must be called before build(), because the wrapper keeps only the DialogPlus
            // created at that point.
            builder.setContentHolder(new ViewHolder(resId));
            return this;
        }

        public Builder setFooter(int resId) {
            builder.setFooter(resId);
            return this;
        }

        public BottomDialog build() {
            return new BottomDialog(builder.create());
        }

        public Builder setGravity(int gravity) {
            // Callers pass the footer's layout (dialog_bottom_footer): DialogPlusBuilder.setFooter.
            builder.setFooter(gravity);
            return this;
        }
    }
}
