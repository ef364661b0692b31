package com.gx.tjyc.base.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * @Description view复用的PagerAdapter
 */

public abstract class RecyclingPagerAdapter extends PagerAdapter {
    private final ViewRecycleBin viewRecycler;

    public RecyclingPagerAdapter() {
        this(new ViewRecycleBin());
    }

    RecyclingPagerAdapter(ViewRecycleBin viewRecycler) {
        this.viewRecycler = viewRecycler;
        // getViewTypeCount runs during construction, before subclass fields are assigned, so it
        // must not depend on them.
        viewRecycler.setViewTypeCount(getViewTypeCount());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // The page view itself is the key object the pager tracks, which is why isViewFromObject
        // compares identity and destroyItem casts back to View.
        final int viewType = getViewType(position);
        View view = null;
        if (viewType != AdapterView.ITEM_VIEW_TYPE_IGNORE) {
            view = viewRecycler.getScrapView(position, viewType);
        }
        // getView must return a view; it is added to the container as is.
        view = getView(position, view, container);
        container.addView(view);

        return view;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);

        // Views with ITEM_VIEW_TYPE_IGNORE are neither taken from nor returned to the scrap.
        int viewType = getViewType(position);
        if (viewType != AdapterView.ITEM_VIEW_TYPE_IGNORE) {
            viewRecycler.addScrapView(view, position, viewType);
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void notifyDataSetChanged() {
        viewRecycler.scrapActiveViews();
        super.notifyDataSetChanged();
    }

    /**
     * View type of the item at the given position;
     * AdapterView.ITEM_VIEW_TYPE_IGNORE keeps the view out of recycling.
     */
    public int getViewType(int position) {
        // Other values must be below getViewTypeCount(); with more than one type, an out-of-range
        // value makes destroyItem throw.
        return 0;

    }

    /**
     * Number of view types returned by getViewType.
     */
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Get a View that displays the data at the specified position in the data
     * set. You can either create a View manually or inflate it from an XML
     * layout file. convertView is a recycled view of the same type, or null.
     */
    public abstract View getView(int position, View convertView, ViewGroup container);

}
