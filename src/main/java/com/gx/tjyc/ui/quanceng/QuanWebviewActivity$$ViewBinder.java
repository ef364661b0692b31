/*
 * Copies the five views of QuanWebviewActivity's layout into the activity's fields and clears them
 * again. bind has to run after the content view is set. unbind is what the activity's onDestroy
 * reaches through ButterKnife.unbind.
 */
package com.gx.tjyc.ui.quanceng;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class QuanWebviewActivity$$ViewBinder<T extends QuanWebviewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView looks the id up in source and fails with the quoted field name when the
        // view is absent. castView then narrows the view to the field's declared type.
        view = finder.findRequiredView(source, R.id.ll_headerLayout, "field 'mLlHeaderLayout'");
        target.mLlHeaderLayout = finder.castView(view, R.id.ll_headerLayout, "field 'mLlHeaderLayout'");
        view = finder.findRequiredView(source, R.id.transparentHeader, "field 'mTransparentHeader'");
        target.mTransparentHeader = finder.castView(view, R.id.transparentHeader, "field 'mTransparentHeader'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
        target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
        view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
        target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
    }

    @Override
    public void unbind(T target) {
        // After this, the fields read as null, which is why the activity's WebView callbacks check
        // mProgressBar before touching it.
        target.mLlHeaderLayout = null;
        target.mTransparentHeader = null;
        target.mToolbar = null;
        target.mWebView = null;
        target.mProgressBar = null;
    }
}
