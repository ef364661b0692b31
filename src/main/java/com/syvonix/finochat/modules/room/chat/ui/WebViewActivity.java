/*
 * Opens the url from the Intent in a WebView with JavaScript and DOM storage on, under a toolbar
 * showing the given title.
 */
package com.syvonix.finochat.modules.room.chat.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvonix.finochat.R;
import com.syvonix.finochat.modules.base.BaseActivity2;

/**
 * A web page (a knowledge answer, a stock's quote) under a title bar.
 */
public class WebViewActivity extends BaseActivity2 {
    private static final String EXTRA_TYPE = "EXTRA_TYPE";
    private static final String EXTRA_TITLE = "EXTRA_TITLE";
    private static final String EXTRA_URL = "EXTRA_URL";

    public static void start(Context context, String title, String url) {
        // The three-argument form passes type 0.
        start(context, 0, title, url);
    }

    /** type 1: a stock's page. */
    public static void start(Context context, int type, String title, String url) {
        context.startActivity(new Intent(context, WebViewActivity.class)
                .putExtra(EXTRA_TYPE, type)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_URL, url));
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_webview);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        WebView webView = findViewById(R.id.webView);
        // Pages that rely on scripts or on localStorage need these two settings; the annotation on
        // onCreate silences the lint warning for the first.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // With a plain WebViewClient, links tapped in the page load in this WebView instead of
        // going to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
