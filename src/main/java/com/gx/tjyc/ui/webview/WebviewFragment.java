/*
 * Hosts a WebView inside the base fragment. The arguments passed to newInstance pick the URL and
 * the header title, and decide whether a header is built and whether the status bar goes
 * transparent. onViewCreated applies the window and header options and sets up the WebView. It
 * attaches a WebViewClient that shows and hides the progress bar around each page load, and a
 * WebChromeClient that passes on load progress and the page title; the URL is loaded last.
 * mTvTitle is set only when the header is built, so without a header the page's titles are
 * ignored. The host must call onBackPressed for back to step through page history, and
 * onDestroyView destroys the WebView.
 */
package com.gx.tjyc.ui.webview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gx.tjyc.R;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.util2.StatusBarUtil;

/**
 * Shows a web page. Arguments: url, title (the header's text, else the page's own title),
 * hide_header (no header), TRANSPARENT (the page reaches under a transparent status bar).
 */
public class WebviewFragment extends BaseOssCaptchaFragment {

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private TextView mTvTitle;

    public static WebviewFragment newInstance(Bundle bundle) {
        WebviewFragment fragment = new WebviewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getName() {
        // Missing arguments and a missing title both give "". onReceivedTitle treats an empty name
        // as having no fixed title.
        String title = getArguments() == null ? null : getArguments().getString("title");
        return title == null ? "" : title;
    }

    private void setupToolbar(Toolbar toolbar) {
        // The toolbar is passed as parent but the view is not attached, so the params are
        // Toolbar.LayoutParams and the cast holds. Centre gravity keeps the title in the middle of
        // the bar.
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) view.getLayoutParams();
        params.gravity = Gravity.CENTER;
        toolbar.addView(view, params);
        mTvTitle = (TextView) view.findViewById(R.id.title);
        mTvTitle.setText(getName());

        ImageView back = (ImageView) view.findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_webview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Arguments must not be null here; newInstance sets them. Missing boolean keys read as
        // false, so a bundle holding only url shows the header and leaves the status bar alone.
        if (args.getBoolean("TRANSPARENT")) {
            StatusBarUtil.setStatusBarTransparent(getActivity(), true);
        }
        if (!args.getBoolean("hide_header")) {
            setupToolbar(getToolBar());
        }
        mWebView = (WebView) view.findViewById(R.id.webView);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        WebSettings settings = mWebView.getSettings();
        // Turns on scripts and DOM storage for the page. A wide viewport with overview mode zooms
        // out, so a page laid out wider than the screen fits its width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mProgressBar != null) {
                    // newProgress runs from 0 to 100, which matches the ProgressBar's default
                    // maximum unless the layout sets another.
                    mProgressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A page title replaces the header text only when no title argument was given.
                // When one was given, the fixed title stays on every page in the history.
                if (mTvTitle != null && getName().length() == 0) {
                    mTvTitle.setText(title);
                }
            }
        });
        // Loaded after both clients are set, so the first page also gets its start, progress,
        // finish and title callbacks.
        mWebView.loadUrl(args.getString("url"));
    }

    /**
     * Back goes back through the page's history first.
     */
    public boolean onBackPressed() {
        // Returns true when it handled the press by stepping back one page. false leaves the press
        // to the caller.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            // Destroyed before super, and the field is cleared, so a later onBackPressed returns
            // false instead of touching a destroyed WebView.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }
}
