package com.gx.tjyc.base.view.recyclerView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Use this if you want a load more scrolling functionality in your RecyclerView. Basically a RecyclerView.OnScrollListener.
 *
 */
public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    private DecorationCallback callback;
    private RecyclerView.OnScrollListener wrappedListener;

    /**
     * The offset value when to trigger the load more event.
     * When the threshold is met and the load more callback is enabled, your
     * {@link LoadMoreScrollListener.DecorationCallback#loadMore()}} will be invoked.
     */
    private int threshold = 3;

    /**
     * callback must not be null; every idle scroll queries it.
     */
    public LoadMoreScrollListener(int threshold, DecorationCallback callback) {
        this.threshold = threshold;
        this.callback  = callback;
    }

    public LoadMoreScrollListener(DecorationCallback callback) {
        this(3, callback);
    }

    @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (wrappedListener != null) {
            wrappedListener.onScrollStateChanged(recyclerView, newState);
        }
        // Loading is considered only once scrolling settles to idle, and only when more data
        // exists, no load is running and auto-loading is on.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && callback.hasMore() &&
                !callback.isLoading() && callback.isPagingEnabled()) {
            // The layout manager must be a LinearLayoutManager or a subclass, otherwise the cast
            // throws.
            int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            // With threshold 3 and 20 items, loadMore fires once the last visible position reaches
            // 17.
            int itemCount = recyclerView.getAdapter().getItemCount();

            // 判断是否接近底部
            if (lastVisibleItemPosition >= itemCount - threshold) {
                callback.loadMore();
            }
        }
    }

    @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (wrappedListener != null) {
            wrappedListener.onScrolled(recyclerView, dx, dy);
        }
    }


    /**
     * Gives more information about the load more callback.
     * This is used to determine if load more should be invoked again for instance, or if a progress or more info text should be displayed.
     */
    public interface DecorationCallback {

        boolean isPagingEnabled();

        boolean isEmpty();

        boolean hasMore();

        boolean isLoading();

        /**
         * True while more pages remain or a load of more items runs; a list shows its footer row then.
         */
        boolean isBusy();

        boolean isRefreshing();

        /**
         * Starts to load more items.
         */
        void loadMore();
    }

}
