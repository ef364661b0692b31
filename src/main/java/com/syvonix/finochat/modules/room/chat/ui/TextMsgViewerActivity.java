/*
 * Shows the text passed to start in a single TextView; a tap on the text closes the screen.
 */
package com.syvonix.finochat.modules.room.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.syvonix.finochat.R;
import com.syvonix.finochat.modules.base.BaseActivity2;

/**
 * A text message shown alone, full screen, its text selectable.
 */
public class TextMsgViewerActivity extends BaseActivity2 {
    private static final String EXTRA_TEXT = "EXTRA_TEXT";

    public static void start(Context context, String text) {
        context.startActivity(new Intent(context, TextMsgViewerActivity.class).putExtra(EXTRA_TEXT, text));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_msg_viewer);
        TextView textView = findViewById(R.id.tv_content);
        // A missing extra gives null, which leaves the view empty.
        textView.setText(getIntent().getStringExtra(EXTRA_TEXT));
        // The whole text view is the tap target, so a tap anywhere on the text finishes the
        // activity.
        textView.setOnClickListener(v -> finish());
    }
}
