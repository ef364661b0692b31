/*
 * Shows the picked photos as a grid and adds one trailing add cell while fewer than maxCount are
 * picked. Positions below resources.size() are photos (view type 1), and the single position after
 * them is the add cell (type 0). Clicking the add cell hands the listener the adapter's own list
 * and the limit. The listener then picks again, so that list must be changed and
 * notifyDataSetChanged called for the grid to follow.
 */
package com.gx.tjyc.ui.album;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gx.tjyc.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The picked photos of TestSelectPhotoFragment, then an add cell while fewer than maxCount are
 * picked; the add cell asks the listener to pick again from the current selection.
 */
public class TestSelectPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnPhotoSelectListener {
        void onCountChanged(int totalCount);

        void onPhotosSelected(int mMaxSelectCount, ArrayList<Resource> selectedResources);
    }

    /**
     * Receives the add-cell click; onCountChanged is not invoked anywhere in this adapter.
     */
    private final OnPhotoSelectListener listener;
    /**
     * Held by reference, not copied: the caller's list is the one shown and the one handed back.
     */
    private final ArrayList<Resource> resources;
    private final int maxCount;

    public TestSelectPhotoAdapter(OnPhotoSelectListener listener, ArrayList<Resource> resources, int maxCount) {
        this.listener = listener;
        this.resources = resources;
        this.maxCount = maxCount;
    }

    @Override
    public int getItemCount() {
        // Example with maxCount 3: two photos give 3 items (2 photos plus the add cell), and three
        // photos give 3 items with no add cell.
        return resources.size() < maxCount ? resources.size() + 1 : resources.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 photos, positions 0 and 1 are type 1 and position 2 is the add cell (type 0).
        return position < resources.size() ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // item_camera is cast straight to TextView below, so that layout's root must be a
        // TextView.
        int layout = viewType == 0 ? R.layout.item_camera : R.layout.item_image;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        if (viewType == 0) {
            ((TextView) view).setText("添加");
        }
        // A bare anonymous holder is enough because binding looks its views up by id each time.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the live list, so whatever the listener does to it changes what this
                    // adapter shows.
                    listener.onPhotosSelected(maxCount, resources);
                }
            });
        } else {
            ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.image);
            // The shared item_image layout has a check mark and mask used in the album; here both
            // are hidden, since these cells are display only.
            holder.itemView.findViewById(R.id.checkmark).setVisibility(View.GONE);
            holder.itemView.findViewById(R.id.mask).setVisibility(View.GONE);
            // The path is always loaded as a local File through Glide.
            Glide.with(imageView.getContext()).load(new File(resources.get(position).getFilePath())).into(imageView);
        }
    }
}
