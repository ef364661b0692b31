package com.gx.tjyc.base.view;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

/**
 * Keeps detached views per view type, keyed by the position they last showed, so a pager can hand
 * them back as convert views.
 */
public class ViewRecycleBin {

    private SparseArray<View>[] typedScrapViews;
    private SparseArray<View> defaultScrapViews;
    private int viewTypeCount;
    private View[] activeViews = new View[0];
    private int[] activeViewTypes = new int[0];

    /**
     * Prefers the view stored under the exact position so a page gets its own view back; otherwise
     * takes the entry with the highest key. The view returned is removed from the array, so it is
     * never handed out twice. Returns null when the array is empty.
     */
    static View retrieveFromScrap(SparseArray<View> scrapViews, int position) {
        int size = scrapViews.size();
        if (size > 0) {
            /**
             * If the size of scrapViews greater than 0, try to find a scrap view
             * stored under the position.
             */
            for (int index = 0; index < size; index++) {
                View view = null;
                int indexKey = scrapViews.keyAt(index);
                view = scrapViews.get(indexKey);

                if (indexKey == position) {
                    scrapViews.remove(indexKey);
                    return view;
                }
            }
            /**
             * If didn't find a scrap view, then pick the last one.
             */
            int index = size - 1;
            View view = scrapViews.valueAt(index);
            scrapViews.remove(scrapViews.keyAt(index));

            return view;
        }

        return null;
    }

    /**
     * Trim Scrap views form typed scrap views.
     * if typed scrap size greater than trim size, then remove the excess.
     */
    private void trimScrapViews() {
        int trimScrapSize = activeViews.length;
        int typeCount = viewTypeCount;
        SparseArray<View>[] typedScrapViews = this.typedScrapViews;
        // Each typed array is cut down to activeViews.length entries; SparseArray keeps keys
        // sorted, so the highest positions are dropped first.
        for (int i = 0; i < typeCount; i++) {
            SparseArray<View> typedScrapView = typedScrapViews[i];
            int typedScrapViewSize = typedScrapView.size();
            int trimSize = typedScrapViewSize - trimScrapSize;
            int trimCount = 0;
            int index = typedScrapViewSize - 1;
            while (trimCount < trimSize) {
                typedScrapView.remove(typedScrapView.keyAt(index));
                trimCount++;
                index--;
            }
        }

    }

    /**
     * Gets corresponding the scrap view of the target viewType and position.
     *
     * @param position target position
     * @param viewType target viewType
     * @return scrap view
     */
    View getScrapView(int position, int viewType) {
        // With a single type the viewType argument is ignored; an out-of-range type yields null so
        // the caller builds a fresh view.
        if (viewTypeCount == 1) {
            return retrieveFromScrap(defaultScrapViews, position);
        } else if (viewType >= 0 && viewType < typedScrapViews.length) {
            return retrieveFromScrap(typedScrapViews[viewType], position);
        }

        return null;
    }

    void scrapActiveViews() {
        final View[] activeViews = this.activeViews;
        final int[] activeViewTypes = this.activeViewTypes;
        final boolean multipleScraps = viewTypeCount > 1;

        SparseArray<View> scrapViews = defaultScrapViews;

        for (int i = activeViews.length - 1; i >= 0; i--) {
            final View victim = activeViews[i];
            if (victim != null) {
                final int whichScrap = activeViewTypes[i];

                activeViews[i] = null;
                activeViewTypes[i] = -1;

                // The slot was already cleared, so a view with a negative type is dropped, not
                // recycled.
                if (!isViewTypeValid(whichScrap)) {
                    continue;
                }

                // With one type every view goes to defaultScrapViews, which is slot 0 of
                // typedScrapViews.
                if (multipleScraps) {
                    scrapViews = typedScrapViews[whichScrap];
                }

                scrapViews.put(i, victim);

                // setAccessibilityDelegate exists from API 14; clearing it keeps a delegate set
                // for an earlier position off the reused view.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
                    victim.setAccessibilityDelegate(null);
                }
            }
        }

        trimScrapViews();
    }

    /**
     * Must be called before adding scrap views.
     */
    public void setViewTypeCount(int viewTypeCount) {
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        //noinspection unchecked
        SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrapViews[i] = new SparseArray<View>();
        }
        // Replacing the arrays discards every view scrapped so far.
        this.viewTypeCount = viewTypeCount;
        defaultScrapViews = scrapViews[0];
        typedScrapViews = scrapViews;
    }

    protected boolean isViewTypeValid(int viewType) {
        return viewType >= 0;
    }

    /**
     * Put the target view to the bound scrap views.
     *
     * @param scrap    target view
     * @param position target position
     * @param viewType target viewType
     */
    void addScrapView(View scrap, int position, int viewType) {
        // With more than one type, viewType must lie in 0..viewTypeCount-1 or the array access
        // throws.
        if (viewTypeCount == 1) {
            defaultScrapViews.put(position, scrap);
        } else {
            typedScrapViews[viewType].put(position, scrap);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            scrap.setAccessibilityDelegate(null);
        }
    }
}
