/*
 * Wraps a DialogPlus built from dialog_captcha and holds its five views so callers can fill and
 * wire them. Use it in this order: create a Builder, optionally call setDefaults and the listener
 * setters, call build, then set the two buttons and call show. Every button click is forwarded to
 * a DialogButtons.ButtonClickListener with the dialog and the clicked view. The setters return
 * this, so the calls chain.
 */
package com.gx.tjyc.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gx.tjyc.R;
import com.gx.tjyc.util2.DensityUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.OnBackPressListener;
import com.orhanobut.dialogplus.OnCancelListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

/**
 * 短信验证码对话框: shows the user name and mobile, a code field, a send-code button and a
 * confirm button.
 */
public class CaptchaDialog {

    private final DialogPlus dialog;
    private final TextView usernameView;
    private final TextView mobileView;
    private final EditText codeEdit;
    private final TextView sendCodeView;
    private final TextView confirmView;

    /**
     * Looks each view up once in the created dialog; dialog_captcha must contain all five ids, or
     * the casts and later calls fail.
     */
    private CaptchaDialog(DialogPlus dialog) {
        this.dialog = dialog;
        this.usernameView = (TextView) dialog.findViewById(R.id.tv_username);
        this.mobileView = (TextView) dialog.findViewById(R.id.tv_mobile);
        this.codeEdit = (EditText) dialog.findViewById(R.id.et_code);
        this.sendCodeView = (TextView) dialog.findViewById(R.id.tv_send_code);
        this.confirmView = (TextView) dialog.findViewById(R.id.tv_confirm);
    }

    public DialogPlus getDialog() {
        return dialog;
    }

    public TextView getUsernameView() {
        return usernameView;
    }

    public TextView getMobileView() {
        return mobileView;
    }

    /**
     * Callers read the typed code from this field on confirm.
     */
    public EditText getCodeEdit() {
        return codeEdit;
    }

    /**
     * Exposed so the caller can change the send button after setup, for example its text or
     * enabled state.
     */
    public TextView getSendCodeView() {
        return sendCodeView;
    }

    public CaptchaDialog setSendCodeButton(CharSequence text, DialogButtons.ButtonClickListener listener) {
        return setButton(sendCodeView, text, listener);
    }

    public CaptchaDialog setConfirmButton(CharSequence text, DialogButtons.ButtonClickListener listener) {
        return setButton(confirmView, text, listener);
    }

    /**
     * Sets the label and replaces any earlier click handler on the same view, so calling this
     * twice keeps only the last listener.
     */
    private CaptchaDialog setButton(final TextView button, CharSequence text,
            final DialogButtons.ButtonClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so a null listener only fails when the
                // button is pressed.
                listener.onClick(dialog, button);
            }
        });
        return this;
    }

    /**
     * Returns this so a call can end a setup chain.
     */
    public CaptchaDialog show() {
        dialog.show();
        return this;
    }

    /**
     * 对话框Builder
     */
    public static class Builder {

        /**
         * Kept only to measure the screen width in setDefaults.
         */
        private final Activity activity;
        private final DialogPlusBuilder builder;

        public Builder(Activity activity) {
            this.activity = activity;
            // The content layout is fixed here, so every Builder's dialog has the views the
            // constructor looks up.
            builder = DialogPlus.newDialog(activity).setContentHolder(new ViewHolder(R.layout.dialog_captcha));
        }

        /** Centered, 3/4 of the screen wide, on a rounded white background, closed by back. */
        public Builder setDefaults() {
            // Example: on a 1080 px wide screen the content is (int)(1080 * 0.75) = 810 px wide.
            builder.setContentBackgroundResource(R.drawable.bg_border_corners5_white)
                    .setContentWidth((int) (DensityUtil.getScreenWidth(activity) * 0.75))
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER);
            return this;
        }

        /**
         * Like the other listener setters, this only takes effect when called before build.
         */
        public Builder setOnDismissListener(OnDismissListener listener) {
            builder.setOnDismissListener(listener);
            return this;
        }

        public Builder setOnBackPressListener(OnBackPressListener listener) {
            builder.setOnBackPressListener(listener);
            return this;
        }

        public Builder setOnCancelListener(OnCancelListener listener) {
            builder.setOnCancelListener(listener);
            return this;
        }

        public CaptchaDialog build() {
            // Listener and default settings made after this call do not reach the dialog returned
            // here.
            return new CaptchaDialog(builder.create());
        }
    }
}
