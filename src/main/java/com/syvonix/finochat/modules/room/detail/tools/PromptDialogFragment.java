/*
 * Shows a yes/no prompt dialog whose texts come from the argument bundle and whose confirm button
 * notifies a listener. onCreateView removes the dialog title, inflates the layout and wires the
 * two buttons. onActivityCreated then applies the arguments, since the views must exist first.
 * onStart lightens the dim behind the dialog. Both buttons dismiss the dialog, and only confirm
 * calls the listener.
 */
package com.syvonix.finochat.modules.room.detail.tools;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.syvonix.finochat.R;
import com.syvonix.finochat.extensions.ContextAttrKt;
import com.syvonix.finochat.modules.base.BaseFragment;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class PromptDialogFragment extends BaseFragment {

    private TextView titleView;
    private TextView messageView;
    private TextView cancelView;
    private TextView confirmView;
    private PromptListener listener;

    private void initViews(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_title);
        messageView = (TextView) view.findViewById(R.id.tv_message);
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        confirmView = (TextView) view.findViewById(R.id.tv_confirm);

        // throttleFirst passes only the first click in each one-second window, so a double tap
        // cannot call onConfirm twice.
        RxView.clicks(cancelView)
                .compose(bindToLifecycle())
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(v -> onCancelClicked(v));

        RxView.clicks(confirmView)
                .compose(bindToLifecycle())
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(v -> onConfirmClicked(v));
    }

    /**
     * The dialog is dismissed before the listener runs, so the callback can open another dialog or
     * screen without this one on top.
     */
    private void onConfirmClicked(Object v) throws Exception {
        dismiss();
        if (listener != null) {
            listener.onConfirm();
        }
    }

    private void onCancelClicked(Object v) throws Exception {
        dismiss();
    }

    /**
     * With no arguments the views keep their layout defaults. The keys read are ARG_KEY_TITLE,
     * ARG_KEY_TITLE_TEXT_SIZE, ARG_KEY_TITLE_TEXT_MAX_LINES, ARG_KEY_MESSAGE, ARG_KEY_CANCEL and
     * ARG_KEY_CONFIRM.
     */
    private void applyArguments() {
        final Bundle args = getArguments();

        if (args != null) {
            final Activity activity = getActivity();

            titleView.setText(args.getString("ARG_KEY_TITLE"));
            if (activity != null) {
                // The size argument is in pixels and defaults to the theme's N1_textSize
                // dimension. Max lines defaults to 1.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, args.getInt("ARG_KEY_TITLE_TEXT_SIZE", ContextAttrKt.getThemeDimensionPixelSize(activity, R.attr.N1_textSize)));
                titleView.setMaxLines(args.getInt("ARG_KEY_TITLE_TEXT_MAX_LINES", 1));
            }
            messageView.setText(args.getString("ARG_KEY_MESSAGE"));
            final String cancel = args.getString("ARG_KEY_CANCEL");
            // An empty or missing label falls back to the no and yes strings, but only when an
            // activity is attached. Otherwise the raw value is used.
            cancelView.setText((activity != null && TextUtils.isEmpty(cancel)) ? activity.getString(R.string.no) : cancel);
            final String confirm = args.getString("ARG_KEY_CONFIRM");
            confirmView.setText((activity != null && TextUtils.isEmpty(confirm)) ? activity.getString(R.string.yes) : confirm);
        }
    }

    /**
     * The listener is kept only in this instance's field, so a new instance of the fragment needs
     * it set again.
     */
    public void setListener(PromptListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        applyArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window feature must be requested before content is added, which is why it runs
        // before inflating.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        final View view = inflater.inflate(R.layout.dialog_fragment_prompt, container, false);
        initViews(view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        final Window window = getDialog().getWindow();
        if (window != null) {
            final WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.2f;
            window.setAttributes(params);
        }
    }

    public interface PromptListener {
        void onConfirm();
    }

}
