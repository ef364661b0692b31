/*
 * Abstract list fragment that keeps a load's progress in flags (loading, error and the last
 * LoadType) and maps them to one of four views: content, progress, error or empty. Subclasses call
 * onLoadStart when a request begins, then onLoadSuccess, onLoadError or stopLoading; each of these
 * refreshes the state view through updateView. The paging callbacks answer the scroll listener
 * from the same flags, and loadMore goes through onLoadStart with LoadType.More. Tapping the error
 * or empty view starts a New load.
 */
package com.gx.tjyc.ui;

import android.os.Bundle;
import android.view.View;

import com.gx.tjyc.api.BaseModel;
import com.gx.tjyc.api.LoadType;
import com.gx.tjyc.base.view.recyclerView.LoadMoreScrollListener;
import com.gx.tjyc.util2.Logger;

/**
 * 实现了简单加载逻辑的fragment
 **/
public abstract class BaseListFragment<T extends BaseModel> extends BaseOssCaptchaFragment
        implements LoadMoreScrollListener.DecorationCallback {

    /**
     * Set by onLoadError and cleared by onLoadSuccess or destroy; it is consulted only when there
     * is no content and nothing is loading.
     */
    private boolean error;
    /** refreshing: set by subclasses while the server has more pages (read by hasMore and isBusy). */
    protected boolean refreshing, loading;

    private LoadType loadType;

    /**
     * Content wins over every other state, so a running or failed reload keeps showing existing
     * items; the error view appears only when the list is empty and no load is running.
     */
    private void updateStateView() {
        if (hasContent()) {
            showContent();
        } else if (loading) {
            showProgress(false);
        } else if (error) {
            showError();
        } else {
            showEmpty();
        }
    }

    protected void onLoadSuccess(T model) {
        loading = false;
        error = false;
        updateView();
    }

    /**
     * The load type is stored before the view update because isBusy reads it. The update is
     * skipped while no view exists; onActivityCreated calls updateView itself once the view is
     * ready.
     */
    protected void onLoadStart(LoadType loadType) {
        loading = true;
        this.loadType = loadType;
        if (isViewCreated()) {
            updateView();
        }
    }

    protected void onLoadError(Throwable error) {
        loading = false;
        this.error = true;
        updateView();
        Logger.error(error);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    @Override
    public boolean isBusy() {
        // True while more pages remain or a More load is running, so a list keeps its footer
        // row. A New load in progress does not count.
        return isRefreshing() || loadType == LoadType.More && isLoading();
    }

    @Override
    public boolean hasMore() {
        return refreshing;
    }

    @Override
    public boolean isEmpty() {
        return !hasContent();
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public final boolean isLoading() {
        return loading;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Both flags are reset so a recreated view starts from the empty state instead of a stale
        // spinner or error; loadType and refreshing keep their values.
        error = loading = false;
    }

    @Override
    public void loadMore() {
        onLoadStart(LoadType.More);
    }

    protected abstract boolean hasContent();

    protected void stopLoading() {
        loading = false;
        if (isViewCreated()) {
            updateView();
        }
    }

    protected void updateView() {
        updateStateView();
    }

    @Override
    public void onActivityCreated(Bundle args) {
        super.onActivityCreated(args);
        // One listener serves both the error and empty views, so a tap on either starts a fresh
        // New load.
        final View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onLoadStart(LoadType.New);
            }
        };
        setNetworkErrorClickListener(onClickListener);
        setEmptyClickListener(onClickListener);
        updateView();
    }
}
