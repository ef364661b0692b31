/*
 * Binds TweetAuditingListFragment's RecyclerView and SwipeRefreshLayout by required id and cast,
 * and nulls both on unbind so the fragment releases its views.
 */
package com.gx.tjyc.ui.tweet;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class TweetAuditingListFragment$$ViewBinder<T extends TweetAuditingListFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Both ids, recyclerView and refresh_layout, must be in the layout or binding fails,
        // naming the field.
        target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'"), R.id.recyclerView, "field " +
                "'mRecyclerView'");
        target.mRefreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'"), R.id.refresh_layout, "field " +
                "'mRefreshLayout'");
    }


    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
        target.mRefreshLayout = null;
    }

}
