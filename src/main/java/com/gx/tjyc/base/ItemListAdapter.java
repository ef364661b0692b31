package com.gx.tjyc.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Generic adapter for displaying a list of objects as items in a list box item.
 *
 * @param <E> Class of the object that is being displayed in the list
 */
public abstract class ItemListAdapter<E> extends BaseAdapter {

    protected final Activity activity;

    protected final LayoutInflater inflater;

    protected final List<E> items;

    /**
     * Create adapter that displays items in <code>items</code>
     *
     * @param activity activity context
     * @param items    the list of items to display
     */
    public ItemListAdapter(Activity activity, List<E> items) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        this.items = items;
    }

    public void setItems(List<E> items) {
        // A null argument empties the list rather than keeping the old items.
        this.items.clear();
        if (items != null)
            this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Return item for position if present
     */
    @Override
    public E getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across data changes.
        return position;
    }

}
