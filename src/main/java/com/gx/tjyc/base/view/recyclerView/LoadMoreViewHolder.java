/*
 * Footer row for paged lists: bind shows a loading indicator while the callback is loading, and
 * otherwise a tappable "more" text or a non-clickable no-more-data text.
 */
package com.gx.tjyc.base.view.recyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gx.tjyc.base.R;

/**
 * 加载更多的ViewHolder
 *
 */
public class LoadMoreViewHolder extends RecyclerView.ViewHolder {

    RelativeLayout rootLayout;

    RelativeLayout moreLayout;

    TextView moreInfoText;

    LinearLayout loadingLayout;

    public LoadMoreViewHolder(View view, final LoadMoreScrollListener.DecorationCallback callback) {
        super(view);
        rootLayout = (RelativeLayout) view.findViewById(R.id.root);
        moreLayout = (RelativeLayout) view.findViewById(R.id.more);
        moreInfoText = (TextView) view.findViewById(R.id.more_info);
        loadingLayout = (LinearLayout) view.findViewById(R.id.loading);
        // Taps use the callback given here, while bind reads state from the callback passed to it,
        // so both should be the same object.
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                callback.loadMore();
            }
        });
        // Until bind runs, the "more" row shows and the loading row is hidden.
        moreLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    public void bind(LoadMoreScrollListener.DecorationCallback callback) {
        // While loading, only the loading row shows; the text and clickability stay as the last
        // non-loading bind left them.
        if(callback.isLoading()) {
            moreLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            if (callback.hasMore()) {
                moreLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                moreInfoText.setText(R.string.more);
                // Clickability is turned back on here because the no-more-data state turns it off.
                moreLayout.setClickable(true);
            } else {
                moreLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                moreInfoText.setText(R.string.no_more_data);
                moreLayout.setClickable(false);
            }
        }
    }
}
