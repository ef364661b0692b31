/*
 * Builds the search result panel. It inflates the layout, wires a new SearcherAdapter into a
 * horizontally scrolling RecyclerView, and exposes the root view, title, cancel listener and
 * adapter to its owner. The card click listener is fixed at construction, while the cancel
 * listener is set afterwards.
 */
package com.syvonix.finochat.modules.room.keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.syvonix.finochat.R;

public class SearcherPanel {
    private View rootView;
    private TextView titleView;
    private TextView cancelView;
    protected SearcherAdapter adapter;

    /**
     * Inflated without a parent, hence the lint suppression; the horizontal layout manager makes
     * the result cards scroll sideways.
     */
    @SuppressLint("InflateParams")
    public SearcherPanel(Context context, LayoutInflater inflater, SearcherAdapter.ItemClickListener itemClickListener) {
        rootView = inflater.inflate(R.layout.view_searcher, null);
        titleView = rootView.findViewById(R.id.searcher_title);
        cancelView = rootView.findViewById(R.id.searcher_cancel);
        adapter = new SearcherAdapter(context);
        adapter.setItemClickListener(itemClickListener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        RecyclerView recyclerView = rootView.findViewById(R.id.searcher_list);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    public View getRootView() {
        return rootView;
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelView.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public SearcherAdapter getAdapter() {
        return adapter;
    }
}
