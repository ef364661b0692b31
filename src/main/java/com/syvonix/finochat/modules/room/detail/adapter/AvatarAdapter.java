/*
 * Backs a RecyclerView of user avatars: each item is a user id whose avatar is loaded into the
 * row's image view at bind time.
 */
package com.syvonix.finochat.modules.room.detail.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvonix.finochat.R;
import com.syvonix.finochat.image.ImageLoaders;
import com.syvonix.finochat.modules.room.detail.member.AvatarViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AvatarAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * User ids in display order; each adapter position equals its list index.
     */
    private List<String> items;

    public AvatarAdapter(Activity activity) {
        this.context = activity;
        this.inflater = LayoutInflater.from(activity);
        items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((AvatarViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public AvatarViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_room_detail_avatar, parent, false);
        return new AvatarViewHolder(itemView);
    }

    public void bindHolder(AvatarViewHolder holder, int position) {
        ImageLoaders.getAvatarLoader().loadAvatarUrl(context, items.get(position), holder.avatarView);
    }

    /**
     * Duplicates are ignored; a new id goes at the end and only that position is announced.
     */
    public void addItemIfAbsent(String userId) {
        if (!items.contains(userId)) {
            items.add(userId);
            notifyItemInserted(items.size() - 1);
        }
    }

    /**
     * Removes the first match only; an unknown id changes nothing.
     */
    public void removeItem(String userId) {
        int index = items.indexOf(userId);
        if (index != -1) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * Neither addItem nor clearItems notifies the RecyclerView, so the caller must call a notify
     * method after a batch of changes.
     */
    public void addItem(String userId) {
        items.add(userId);
    }

    public void clearItems() {
        items.clear();
    }

    /**
     * Returns the live list, not a copy; changes made through it are not announced.
     */
    public List<String> getItems() {
        return items;
    }

    /**
     * The cast holds because the constructor always creates an ArrayList.
     */
    public ArrayList<String> getItemList() {
        return (ArrayList<String>) items;
    }
}
