/*
 * Looks up the web view and progress bar in the fragment's layout and stores them in its fields,
 * then clears both fields again on unbind.
 */
package com.gx.tjyc.ui.client;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class InvestmenPrefFragment$$ViewBinder<T extends InvestmenPrefFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
  }

  @Override
  public void unbind(T target) {
    target.mWebView = null;
    target.mProgressBar = null;
  }
}
