/*
 * Shows the chosen images followed by one add-photo cell, and holds at most maxCount images.
 * getItemCount and getItemViewType both read the base item count: each data position gets type 2,
 * and the slot just past the data gets type 1. That slot exists only while fewer than maxCount
 * images are held. Both types use the same row layout, and DataHolder switches a row between add
 * button and image by toggling the close icon. Clicks reach the hosting fragment through
 * ImageChooseListener, but only when the fragment implements it.
 */
package com.gx.tjyc.ui.quanceng;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gx.tjyc.R;
import com.gx.tjyc.base.view.recyclerView.BaseRecyclerAdapter;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.ui.album.Resource;
import com.gx.tjyc.util.GlideHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择Adapter
 */
public class ImageChooseAdapter extends BaseRecyclerAdapter<Resource, RecyclerView.ViewHolder> {

    private final Fragment fragment;
    private int maxCount;

    public ImageChooseAdapter(Fragment fragment, List<Resource> items, int maxCount) {
        super(fragment.getActivity(), items);
        this.fragment = fragment;
        this.maxCount = maxCount;
    }

    /**
     * Adds one slot for the add cell while fewer than maxCount images are held; e.g. maxCount 9
     * with 3 images gives 4 rows, and with 9 images gives 9 rows. An empty list still gets the
     * single add cell, even when maxCount is 0.
     */
    @Override
    public int getItemCount() {
        int itemCount = super.getItemCount();
        if (itemCount == 0 || itemCount < maxCount) {
            itemCount += 1;
        }
        return itemCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 1:
                ((DataHolder) holder).bindAddButton(fragment, (ArrayList<Resource>) items, position, maxCount);
                break;
            case 2:
                ((DataHolder) holder).bindImage(this, fragment, getItem(position));
                break;
        }
    }

    /**
     * The position equal to the data count is the extra add slot; when the list is full that
     * position is never requested, so every row is an image.
     */
    @Override
    public int getItemViewType(int position) {
        int count = super.getItemCount();
        if (count == 0 || position == count) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * One layout serves both types; each bind method sets mClose visibility, so a recycled row
     * shows the right state.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DataHolder(layoutInflater.inflate(R.layout.item_image_choose, parent, false));
    }

    /**
     * ViewHolder
     */
    static class DataHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.icon)
        ImageView mIcon;
        @Bind(R.id.close)
        ImageView mClose;

        public DataHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * 绑定 Add Button
         */
        public void bindAddButton(final Fragment fragment, final ArrayList<Resource> photos, final int position, final int maxCount) {
            // The close icon is hidden on the add cell, and the click passes maxCount and the
            // current image list to the listener.
            mClose.setVisibility(View.GONE);

            mIcon.setImageResource(R.drawable.selector_add_photo);
            mIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fragment instanceof ImageChooseListener) {
                        ((ImageChooseListener) fragment).onAddPhotoClick(maxCount, photos);
                    }
                }
            });
        }

        /**
         * 绑定Image
         */
        public void bindImage(final BaseRecyclerAdapter adapter, final Fragment fragment, final Resource resource) {
            GlideHelper.with(fragment).load(resource.getFilePath()).fitCenter().into(mIcon);

            mClose.setVisibility(View.VISIBLE);
            mClose.setOnClickListener(new View.OnClickListener() {  //删除
                @Override
                public void onClick(View v) {
                    // The item is removed from the adapter before the listener is told.
                    adapter.removeItem(resource);
                    if (fragment instanceof ImageChooseListener) {
                        if (!StringUtils.isEmpty(resource.getId())) {
                            ((ImageChooseListener) fragment).onImageClick(resource.getId());
                        } else {
                            ((ImageChooseListener) fragment).onImageClick(resource.getFilePath());
                        }
                    }
                }
            });
        }
    }

    /**
     * Fragment需要实现的回调接口
     */
    public interface ImageChooseListener {

        void onAddPhotoClick(int maxCount, ArrayList<Resource> photos);

        /**
         * Called from the close button after an image is removed; receives the resource id, or its
         * file path when the id is empty.
         */
        void onImageClick(String imagePath);
    }
}
