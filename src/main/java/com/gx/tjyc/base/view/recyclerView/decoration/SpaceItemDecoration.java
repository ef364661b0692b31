/*
 * Adds vertical space above each RecyclerView item, with the height taken from the SpacingProvider
 * by adapter position. Only the top offset is set, and nothing is drawn.
 */
package com.gx.tjyc.base.view.recyclerView.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the space that the provider gives for each position above that item.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    public interface SpacingProvider {
        int getSpacing(int position, RecyclerView parent);
    }

    private final SpacingProvider provider;

    public SpaceItemDecoration(SpacingProvider provider) {
        this.provider = provider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views with no adapter position get 0, so the provider is only asked about valid
        // positions.
        outRect.set(0, position == RecyclerView.NO_POSITION ? 0 : provider.getSpacing(position, parent), 0, 0);
    }
}
