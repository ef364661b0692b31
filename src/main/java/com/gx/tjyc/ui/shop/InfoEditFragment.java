/*
 * Edits one text value passed in through arguments and hands the edited text back to the calling
 * activity. onCreate reads the initial value and hint. onViewCreated fills the edit text and
 * enables the save view only while the text differs from the initial value. A tap on that view
 * returns the text as a result and finishes the activity.
 */
package com.gx.tjyc.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gx.tjyc.R;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;

public class InfoEditFragment extends BaseOssCaptchaFragment {

    @Bind(R.id.et_info)
    EditText mEtInfo;
    @Bind(R.id.tv_active)
    TextView mTvActive;

    /**
     * Both default to empty strings so setHint and setText get a value when no arguments are
     * given.
     */
    private String initialValue = "";
    private String hintText = "";

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop_edit, container,
                false);
    }

    @Override
    protected String getName() {
        return "理财师店铺";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Toolbar toolbar = getToolBar();
        setupToolbar(toolbar);
        setupEditText();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onViewCreated, so these are set by the time setupEditText reads
        // them.
        Bundle bundle = getArguments();
        if (bundle != null) {
            initialValue = bundle.getString("EDIT_VALUE", "");
            hintText = bundle.getString("EDIT_HINT", "");
        }
    }

    private void setupEditText() {
        mEtInfo.setHint(hintText);
        // The text is set before the watcher is added, so filling in the initial value doesn't run
        // afterTextChanged.
        mEtInfo.setText(initialValue);
        mEtInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Saving is only enabled once the text differs from the initial value
                if (mEtInfo.getText().toString().equals(initialValue)) {
                    // Typing a character and then deleting it again disables the view once more.
                    mTvActive.setEnabled(false);
                } else {
                    mTvActive.setEnabled(true);
                }
            }
        });
    }

    private void setupToolbar(Toolbar toolbar) {
        View header = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) header.getLayoutParams();
        params.gravity = Gravity.CENTER;
        toolbar.addView(header, params);
        TextView titleView = (TextView) header.findViewById(R.id.title);
        titleView.setText(getName());
        ImageView backButton = (ImageView) header.findViewById(R.id.back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @OnClick(R.id.tv_active)
    public void onClick() {
        Intent intent = new Intent();
        // The result uses the same EDIT_VALUE key as the incoming argument, so a caller reads it
        // back under the name it sent.
        intent.putExtra("EDIT_VALUE", mEtInfo.getText().toString());
        getActivity().setResult(Activity.RESULT_OK,
                intent);
        // Finishing closes this screen, and the result set above reaches whoever started the
        // activity for a result.
        getActivity().finish();
    }
}
