/*
 * Builds the answer detail panel: a WebView with a progress bar, plus close, send and forward
 * buttons. showAnswer loads a URL and remembers the Answer. The send and forward buttons report
 * that remembered answer to the KnowledgeListener given to setListener, and the owner supplies the
 * close action through setCloseListener.
 */
package com.syvonix.finochat.modules.room.keyboard;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvonix.finochat.R;

import sj.keyboard.modelues.knowledge.KnowledgeListener;
import sj.keyboard.modelues.knowledge.models.Answer;

public class SearcherWebView {
    private View rootView;
    private WebView webView;
    private ProgressBar progressBar;
    private TextView sendView;
    private ImageView closeView;
    private ImageView forwardView;
    /**
     * Null until showAnswer runs; send and forward pass whatever is stored here at the moment of
     * the click.
     */
    private Answer currentAnswer;

    /**
     * The views must be inflated before setupWebView configures webView and progressBar.
     */
    public SearcherWebView(LayoutInflater inflater) {
        inflateViews(inflater);
        setupWebView();
    }

    private void inflateViews(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.view_searcher_webview, null);
        webView = rootView.findViewById(R.id.web_view_searcher);
        progressBar = rootView.findViewById(R.id.progress_web_view_search);
        closeView = rootView.findViewById(R.id.searcher_web_close);
        sendView = rootView.findViewById(R.id.searcher_web_send);
        forwardView = rootView.findViewById(R.id.searcher_web_forward);
    }

    public View getRootView() {
        return rootView;
    }

    public void setCloseListener(View.OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar follows the page load: at 40 it shows 40, and at 100 it hides.
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }
        });
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are enabled for the loaded answer pages; LOAD_DEFAULT follows
        // normal HTTP cache rules.
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    }

    public void showAnswer(String currentUrl, Answer answer) {
        // Stored before loading starts, so a click during loading already refers to this answer.
        currentAnswer = answer;
        webView.loadUrl(currentUrl);
    }

    public void setListener(KnowledgeListener listener) {
        // Each call replaces both click listeners. The listener is captured in the lambdas rather
        // than stored in a field.
        sendView.setOnClickListener((v) -> onSendClick(listener, v));
        forwardView.setOnClickListener((v) -> onForwardClick(listener, v));
    }

    private void onForwardClick(KnowledgeListener listener, View view) {
        listener.onForward(currentAnswer);
    }

    private void onSendClick(KnowledgeListener listener, View view) {
        listener.onSend(currentAnswer);
    }
}
