/*
 * Binds TweetDetailFragment's audit row and its two labels by required id and cast, and routes
 * clicks on the row to target.onClick through a debouncing listener; unbind nulls all three
 * fields.
 */
package com.gx.tjyc.ui.tweet;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

public class TweetDetailFragment$$ViewBinder<T extends TweetDetailFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // One lookup serves both the field and the click handler, so its description names both.
        view = (View) finder.findRequiredView(source, R.id.ll_auditing, "field 'mLlAuditing' and " +
                "method 'onClick'");
        target.mLlAuditing = (RelativeLayout) finder.castView(view, R.id.ll_auditing, "field 'mLlAuditing'"
        );
        // The debouncing listener drops rapid repeat clicks, so a double tap does not open two
        // dialogs or send two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }

        });
        target.mTvAuditing = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_auditing, "field 'mTvAuditing'"), R.id.tv_auditing, "field " +
                "'mTvAuditing'");
        target.mTvRelease = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_release, "field 'mTvRelease'"), R.id.tv_release, "field " +
                "'mTvRelease'");
    }


    @Override
    public void unbind(T target) {
        target.mLlAuditing = null;
        target.mTvAuditing = null;
        target.mTvRelease = null;
    }

}
