/*
 * Shows a customer's investment preference page in a WebView. onCreate pulls the customer from the
 * arguments. onViewCreated, which runs afterwards, configures the WebView, attaches a client that
 * toggles the progress bar, and loads the page for that customer. The progress bar is shown when
 * each page starts and hidden when it finishes.
 */
package com.gx.tjyc.ui.client;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.gx.tjyc.App;
import com.gx.tjyc.Constants;
import com.gx.tjyc.R;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.client.bean.Client;

public class InvestmenPrefFragment extends BaseOssCaptchaFragment {

    private Client.Customer customer;

    @Bind(R.id.progressBar)
    ProgressBar mProgressBar;
    @Bind(R.id.webView)
    WebView mWebView;

    /**
     * The arguments must carry a serializable Client.Customer under "customer", because
     * onViewCreated reads its custid when building the URL.
     */
    public static InvestmenPrefFragment newInstance(Bundle args) {
        InvestmenPrefFragment fragment = new InvestmenPrefFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getName() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            customer = (Client.Customer) bundle.getSerializable("customer");
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_client_invest_pref, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);

        webSettings.setAppCacheEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The null check keeps a page callback that arrives after the binder has cleared
                // the field from touching the view.
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false lets the WebView follow each link itself instead of handing it
                // to another app.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (mProgressBar != null) {
                    // Reset to zero so a new page load does not start from the previous page's
                    // progress.
                    mProgressBar.setProgress(0);
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        // The token and customer id are appended as plain query parameters, so token T and custid
        // 42 load preferUrl?token=T&custid=42.
        mWebView.loadUrl(Constants.preferUrl + "?token=" + App.getToken() + "&custid=" + customer.getCustid());
    }
}
