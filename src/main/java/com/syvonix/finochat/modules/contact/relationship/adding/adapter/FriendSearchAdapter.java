/*
 * Adapter for friend search results, using a single row layout that is bound by
 * FriendSearchViewHolder. The mode given at construction is passed on to every holder, and only
 * mode 258 gives the holders a ContactsHost for reporting selections. setResults replaces the
 * contents of the adapter's own list and redraws all rows.
 */
package com.syvonix.finochat.modules.contact.relationship.adding.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvonix.finochat.R;
import com.syvonix.finochat.modules.contact.contacts.common.ContactsHost;
import com.syvonix.finochat.modules.contact.relationship.adding.item.FriendSearchResult;
import com.syvonix.finochat.modules.contact.relationship.adding.item.FriendSearchViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FriendSearchAdapter extends RecyclerView.Adapter {
    /**
     * 257 and 258 are the values used by FriendAddingFragment and the holder; the holder treats
     * any value other than 257 as the selection mode.
     */
    private int mode;

    private List<FriendSearchResult> results = new ArrayList<>();

    private ContactsHost host;
    private LayoutInflater inflater;

    public FriendSearchAdapter(Activity activity, int mode) {
        inflater = LayoutInflater.from(activity);
        this.mode = mode;
        // 258: the hosting activity collects the selected members
        if (this.mode == 258) {
            // In this mode the activity must implement ContactsHost or the cast throws
            // ClassCastException; in other modes host stays null.
            host = (ContactsHost) activity;
        }
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((FriendSearchViewHolder) holder, position);
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list do not
     * affect the rows.
     */
    public void setResults(List<FriendSearchResult> results) {
        this.results.clear();
        this.results.addAll(results);
        notifyDataSetChanged();
    }

    /**
     * viewType is not used; every row is inflated from the same layout.
     */
    public FriendSearchViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_add_friend_search, parent, false);
        return new FriendSearchViewHolder(view, mode, host);
    }

    public void bindHolder(FriendSearchViewHolder holder, int position) {
        holder.bind(results.get(position));
    }
}
