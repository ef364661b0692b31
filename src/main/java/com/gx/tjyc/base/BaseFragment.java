/*
 * Builds every screen's view in code: a root RelativeLayout holds a toolbar and, below it, a frame
 * with the subclass's content and the progress, error and empty views. Exactly one of these four
 * is visible at a time. Subclasses supply onCreateContentView and switch between states with the
 * show methods. ButterKnife binds the subclass's fields once the view exists, and the handler is
 * paused and resumed together with the fragment.
 */
package com.gx.tjyc.base;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gx.tjyc.R;

import butterknife.ButterKnife;

/**
 * Base of the app's screens: a toolbar (in a RelativeLayout, which the screens' headers rely on)
 * above a frame that shows one of the content view (from
 * onCreateContentView), a progress spinner, an error view or an empty view. Results of background
 * work come back on getHandler(), which holds them while the fragment is paused.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * processMessage is empty here, so plain messages that reach this handler have no effect.
     */
    private final PausableHandler mHandler = new PausableHandler() {
        @Override
        protected void processMessage(Message msg) {
        }
    };

    private Toolbar mToolBar;
    private View mContentView;
    private View mProgressContainer;
    private View mErrorContainer;
    /** The empty view: an ImageView R.id.icon and a TextView R.id.tips. */
    protected View mEmptyContainer;
    /**
     * True from onViewCreated until onDestroyView; background callbacks can check it before
     * touching views.
     */
    private boolean mViewCreated;

    protected abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout root = new RelativeLayout(getActivity());

        mToolBar = new Toolbar(getActivity());
        // generateViewId gives the toolbar a unique id so the frame can be placed BELOW it; it
        // needs API 17.
        mToolBar.setId(View.generateViewId());
        mToolBar.setContentInsetsAbsolute(0, 0);
        mToolBar.setBackgroundResource(R.color.main_color_normal);
        // Gone until getToolBar is called, so a screen that never asks for it gives that space to
        // the frame.
        mToolBar.setVisibility(View.GONE);
        TypedValue tv = new TypedValue();
        // The height is the theme's actionBarSize in pixels, or wrap_content when the theme lacks
        // that attribute.
        int height = getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)
                ? TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics())
                : ViewGroup.LayoutParams.WRAP_CONTENT;
        root.addView(mToolBar, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        FrameLayout frame = new FrameLayout(getActivity());
        RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameParams.addRule(RelativeLayout.BELOW, mToolBar.getId());
        root.addView(frame, frameParams);

        // The frame is only the parent for inflation. The returned view is added here, so the
        // subclass must not attach it itself; adding a view that already has a parent throws.
        mContentView = onCreateContentView(inflater, frame, savedInstanceState);
        if (mContentView != null) {
            frame.addView(mContentView);
        }
        ProgressBar progressBar = new ProgressBar(getActivity());
        FrameLayout progress = new FrameLayout(getActivity());
        progress.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mProgressContainer = progress;
        // State views are added after the content so they draw above it.
        mErrorContainer = createStateView("网络异常，点击重试");
        mEmptyContainer = createStateView("暂无数据");
        frame.addView(mProgressContainer);
        frame.addView(mErrorContainer);
        frame.addView(mEmptyContainer);
        // Starts on the content; a null content leaves all four views hidden.
        switchTo(mContentView);
        return root;
    }

    /**
     * The fixed ids R.id.icon and R.id.tips let subclasses find the parts of mEmptyContainer.
     */
    private View createStateView(String tips) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(getActivity());
        icon.setId(R.id.icon);
        layout.addView(icon);
        TextView text = new TextView(getActivity());
        text.setId(R.id.tips);
        text.setText(tips);
        layout.addView(text);
        return layout;
    }

    private void switchTo(View shown) {
        // Compares by identity: the view equal to shown becomes visible and every other non-null
        // view becomes GONE. A null shown hides them all.
        for (View v : new View[]{mContentView, mProgressContainer, mErrorContainer, mEmptyContainer}) {
            if (v != null) {
                v.setVisibility(v == shown ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        mViewCreated = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler resumes after super and pauses before super, so it runs exactly between
        // onResume and onPause.
        mHandler.resume();
    }

    @Override
    public void onPause() {
        mHandler.pause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mViewCreated = false;
        super.onDestroyView();
    }

    /**
     * Called when the view goes away; subclasses stop their background work here.
     */
    public void destroy() {
        // A null token matches everything, so all pending callbacks and messages are removed and
        // nothing posted earlier runs after destroy.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Back was pressed in the host activity; true when the fragment handled it, false lets the
     * activity go back.
     */
    public boolean onBackPressed() {
        return false;
    }

    public PausableHandler getHandler() {
        return mHandler;
    }

    /**
     * The screen's toolbar; it shows once a screen asks for it (tab pages inside a screen have none).
     */
    public Toolbar getToolBar() {
        // Returns null before onCreateView. Every call also makes the toolbar visible, so calling
        // it is enough to show the bar.
        if (mToolBar != null) {
            mToolBar.setVisibility(View.VISIBLE);
        }
        return mToolBar;
    }

    public boolean isViewCreated() {
        return mViewCreated;
    }

    public void showContent() {
        switchTo(mContentView);
    }

    public void showProgress() {
        showProgress(false);
    }

    public void showProgress(boolean animate) {
        switchTo(mProgressContainer);
    }

    public void showError() {
        switchTo(mErrorContainer);
    }

    public void showEmpty() {
        showEmpty(false);
    }

    public void showEmpty(boolean animate) {
        switchTo(mEmptyContainer);
    }

    public void setNetworkErrorClickListener(View.OnClickListener listener) {
        // Has no effect before onCreateView, since the views don't exist yet.
        if (mErrorContainer != null) {
            mErrorContainer.setOnClickListener(listener);
        }
    }

    public void setEmptyClickListener(View.OnClickListener listener) {
        if (mEmptyContainer != null) {
            mEmptyContainer.setOnClickListener(listener);
        }
    }
}
